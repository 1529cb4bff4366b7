// Stand-in for NeoForge's FluidStack: a fluid, an amount and its components (here one string).
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public final class FluidStack {

    public static final FluidStack EMPTY = new FluidStack(null, 0);
    public static final Codec<FluidStack> OPTIONAL_CODEC = Codec.of(
            stack -> stack.isEmpty() ? Map.of() : Map.of("id", stack.fluid.id, "amount", stack.amount, "components", stack.components),
            plain -> plain instanceof Map<?, ?> map && map.containsKey("id")
                    ? new FluidStack(Fluid.BY_ID.get(map.get("id")), (Integer) map.get("amount"), (String) map.get("components"))
                    : EMPTY);

    private final Fluid fluid;
    private final int amount;
    private final String components;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, "");
    }

    public FluidStack(Fluid fluid, int amount, String components) {
        this.fluid = fluid;
        this.amount = amount;
        this.components = components;
    }

    public boolean isEmpty() {
        return fluid == null || amount <= 0;
    }

    /**
     * Gives null for an empty stack, unlike NeoForge, which gives the empty fluid.
     */
    public Fluid getFluid() {
        return isEmpty() ? null : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public FluidStack copy() {
        return copyWithAmount(amount);
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount, components);
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.values.contains(fluid);
    }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid() && first.components.equals(second.components);
    }
}
