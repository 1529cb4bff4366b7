/*
 * Keeps a snapshot of a fluid drawer's tanks while it is mounted on a moving contraption, and
 * answers fills and drains from its own lists rather than from the block entity. fromHandler
 * records each tank's fluid identity, amount and filter, plus the capacity and the void, locked
 * and creative flags, and the codec persists those same fields. Fills and drains change the fluids
 * and amounts lists together and set the dirty flag, which only markClean clears. unmount and
 * afterSync both write the snapshot back into a FluidDrawerTile through applyTo.
 */
package com.zenlenor.functionalstoragecreateaero.storage;

import com.zenlenor.functionalstorage.block.tile.FluidDrawerTile;
import com.zenlenor.functionalstorage.fluid.BigFluidHandler;
import com.zenlenor.functionalstorage.util.StorageTags;
import com.zenlenor.functionalstoragecreateaero.FunctionalStorageCreateAero;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.api.contraption.storage.SyncedMountedStorage;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorage;
import com.simibubi.create.content.contraptions.Contraption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FunctionalFluidDrawerMountedStorage extends MountedFluidStorage implements SyncedMountedStorage {

    /**
     * fluids, amounts and filters are parallel lists indexed by tank. Decoding goes through the
     * same constructor, so stored data is normalized to amount 1 and has its capacity clamped at
     * zero, just like freshly mounted data.
     */
    public static final MapCodec<FunctionalFluidDrawerMountedStorage> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            FluidStack.OPTIONAL_CODEC.listOf().fieldOf("fluids").forGetter(storage -> storage.fluids),
            Codec.INT.listOf().fieldOf("amounts").forGetter(storage -> storage.amounts),
            FluidStack.OPTIONAL_CODEC.listOf().fieldOf("filters").forGetter(storage -> storage.filters),
            Codec.INT.fieldOf("capacity").forGetter(storage -> storage.capacity),
            Codec.BOOL.fieldOf("void").forGetter(storage -> storage.voided),
            Codec.BOOL.fieldOf("locked").forGetter(storage -> storage.locked),
            Codec.BOOL.fieldOf("creative").forGetter(storage -> storage.creative)
    ).apply(instance, FunctionalFluidDrawerMountedStorage::new));

    private final List<FluidStack> fluids;
    /**
     * Holds the real amount for each tank. A filled creative tank stores 1 here, and reads report
     * Integer.MAX_VALUE instead.
     */
    private final List<Integer> amounts;
    private final List<FluidStack> filters;
    private final int capacity;
    private final boolean voided;
    private final boolean locked;
    private final boolean creative;
    /**
     * Set by every executed fill or drain that changes a tank.
     */
    private boolean dirty;

    private FunctionalFluidDrawerMountedStorage(List<FluidStack> fluids, List<Integer> amounts, List<FluidStack> filters, int capacity, boolean voided, boolean locked, boolean creative) {
        super(FunctionalStorageCreateAero.FLUID_DRAWER_STORAGE_TYPE.get());
        this.fluids = copyFluids(fluids);
        this.amounts = new ArrayList<>(amounts);
        this.filters = copyFluids(filters);
        this.capacity = Math.max(0, capacity);
        this.voided = voided;
        this.locked = locked;
        this.creative = creative;
    }

    /**
     * Tanks are read in index order, so list positions line up with the handler's tanks, and
     * applyTo relies on that when writing back. Capacity comes from the handler's serialized
     * Capacity key.
     */
    public static FunctionalFluidDrawerMountedStorage fromHandler(BigFluidHandler handler, Level level) {
        List<FluidStack> fluids = new ArrayList<>();
        List<Integer> amounts = new ArrayList<>();
        List<FluidStack> filters = new ArrayList<>();
        for (int tank = 0; tank < handler.getTanks(); tank++) {
            FluidStack fluid = handler.getFluidInTank(tank);
            fluids.add(normalized(fluid));
            // Empty tanks record 0. Creative drawers record the marker 1 instead of their real
            // amount.
            amounts.add(fluid.isEmpty() ? 0 : handler.isDrawerCreative() ? 1 : fluid.getAmount());
            filters.add(normalized(handler.getFilterStack()[tank]));
        }
        var serialized = handler.serializeNBT(level.registryAccess());
        return new FunctionalFluidDrawerMountedStorage(fluids, amounts, filters, serialized.getInt("Capacity"), handler.isDrawerVoid(), handler.isDrawerLocked(), handler.isDrawerCreative());
    }

    @Override
    public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
        applyTo(blockEntity);
    }

    @Override
    public int getTanks() {
        return this.fluids.size();
    }

    @Override
    public @NotNull FluidStack getFluidInTank(int tank) {
        // Out-of-range or empty tanks read as EMPTY. A creative tank reports Integer.MAX_VALUE
        // whatever amount it stores.
        if (!validTank(tank) || this.fluids.get(tank).isEmpty()) return FluidStack.EMPTY;
        return this.fluids.get(tank).copyWithAmount(this.creative ? Integer.MAX_VALUE : this.amounts.get(tank));
    }

    @Override
    public int getTankCapacity(int tank) {
        // A valid creative tank gives Integer.MAX_VALUE, any other valid tank gives capacity, and
        // an invalid index gives 0.
        return validTank(tank) && this.creative ? Integer.MAX_VALUE : validTank(tank) ? this.capacity : 0;
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        if (!validTank(tank) || stack.isEmpty() || stack.is(StorageTags.FLUID_DRAWER_STORAGE_DENYLIST)) return false;
        // A locked tank accepts only fluid that matches its non-empty filter. An unlocked tank
        // accepts any fluid that is not on the denylist.
        return !this.locked || (!this.filters.get(tank).isEmpty() && FluidStack.isSameFluidSameComponents(this.filters.get(tank), stack));
    }

    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty() || resource.is(StorageTags.FLUID_DRAWER_STORAGE_DENYLIST)) return 0;
        // The first pass prefers a tank that already holds the same fluid and components, so one
        // fluid is not split across two tanks. If that tank rejects the fluid, fill returns 0
        // without trying empty tanks.
        for (int tank = 0; tank < this.fluids.size(); tank++) {
            if (!this.fluids.get(tank).isEmpty() && FluidStack.isSameFluidSameComponents(this.fluids.get(tank), resource)) {
                return fillTank(tank, resource, action);
            }
        }
        // The second pass takes the first empty tank that passes isFluidValid.
        for (int tank = 0; tank < this.fluids.size(); tank++) {
            if (this.fluids.get(tank).isEmpty() && isFluidValid(tank, resource)) return fillTank(tank, resource, action);
        }
        return 0;
    }

    @Override
    public @NotNull FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;
        for (int tank = 0; tank < this.fluids.size(); tank++) {
            // The first tank whose fluid and components match is drained. drainTank still returns
            // EMPTY if that tank has an amount of 0.
            if (FluidStack.isSameFluidSameComponents(this.fluids.get(tank), resource)) return drainTank(tank, resource.getAmount(), action);
        }
        return FluidStack.EMPTY;
    }

    @Override
    public @NotNull FluidStack drain(int maximum, IFluidHandler.FluidAction action) {
        if (maximum <= 0) return FluidStack.EMPTY;
        for (int tank = 0; tank < this.fluids.size(); tank++) {
            // Only the first tank that holds fluid is drained, never several.
            if (!this.fluids.get(tank).isEmpty() && (this.creative || this.amounts.get(tank) > 0)) return drainTank(tank, maximum, action);
        }
        return FluidStack.EMPTY;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void markClean() {
        this.dirty = false;
    }

    @Override
    public void afterSync(Contraption contraption, BlockPos localPos) {
        // On the client, after a sync, the snapshot is pushed into the client-side block entity so
        // that the block entity matches the synced contents.
        applyTo(contraption.getBlockEntityClientSide(localPos));
    }

    private int fillTank(int tank, FluidStack resource, IFluidHandler.FluidAction action) {
        if (!isFluidValid(tank, resource)) return 0;
        // Example: with capacity 1000, a tank holding 800 and an offer of 500, the tank accepts
        // 200. A creative tank accepts the whole offer.
        int accepted = this.creative ? resource.getAmount() : Math.min(Math.max(0, this.capacity - this.amounts.get(tank)), resource.getAmount());
        // A void drawer reports the whole offer as accepted once the tank holds a fluid or is
        // locked, so overflow is discarded. The stored amount is still capped at capacity below.
        if (this.voided && (!this.fluids.get(tank).isEmpty() || this.locked)) accepted = resource.getAmount();
        if (action.execute() && accepted > 0) {
            if (this.fluids.get(tank).isEmpty()) {
                this.fluids.set(tank, normalized(resource));
                // A creative tank keeps its marker amount of 1, and later fills never change it.
                if (this.creative) this.amounts.set(tank, 1);
            }
            if (!this.creative) this.amounts.set(tank, Math.min(this.capacity, this.amounts.get(tank) + accepted));
            this.dirty = true;
        }
        return accepted;
    }

    private FluidStack drainTank(int tank, int maximum, IFluidHandler.FluidAction action) {
        if (!validTank(tank) || this.fluids.get(tank).isEmpty() || maximum <= 0) return FluidStack.EMPTY;
        // Example: with 300 stored and a request for 1000, 300 is drained. A creative tank yields
        // the full request, and its amounts stay unchanged.
        int drained = this.creative ? maximum : Math.min(maximum, this.amounts.get(tank));
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack result = this.fluids.get(tank).copyWithAmount(drained);
        if (action.execute() && !this.creative) {
            int remaining = this.amounts.get(tank) - drained;
            this.amounts.set(tank, remaining);
            // An unlocked tank forgets its fluid when it is emptied. A locked tank keeps its
            // identity at amount 0, so drain(int) skips it and drainTank returns EMPTY for it.
            if (remaining == 0 && !this.locked) this.fluids.set(tank, FluidStack.EMPTY);
            this.dirty = true;
        }
        return result;
    }

    private void applyTo(@Nullable BlockEntity blockEntity) {
        // The snapshot is written back only into a FluidDrawerTile whose tank count matches. Any
        // other block entity is left untouched.
        if (!(blockEntity instanceof FluidDrawerTile drawer)) return;
        BigFluidHandler handler = drawer.getFluidHandler();
        if (handler.getTanks() != this.fluids.size()) return;
        handler.setCapacity(this.capacity);
        for (int tank = 0; tank < this.fluids.size(); tank++) {
            // Amounts are reattached to the identity-only stacks. For a creative tank this
            // restores the marker amount of 1.
            FluidStack fluid = this.fluids.get(tank).isEmpty() ? FluidStack.EMPTY : this.fluids.get(tank).copyWithAmount(this.amounts.get(tank));
            handler.getTankList()[tank].setFluid(fluid);
            // Filters are copied, so the tile does not share stacks with this snapshot.
            handler.getFilterStack()[tank] = this.filters.get(tank).copy();
        }
        blockEntity.setChanged();
    }

    private boolean validTank(int tank) {
        return tank >= 0 && tank < this.fluids.size();
    }

    private static List<FluidStack> copyFluids(List<FluidStack> source) {
        return source.stream().map(FunctionalFluidDrawerMountedStorage::normalized).collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
    }

    // Fluid identity only; amounts are tracked separately in the amounts list
    private static FluidStack normalized(FluidStack stack) {
        // Amount 1 keeps a stored identity non-empty, so isEmpty checks on the fluids list still
        // mean that a tank holds no fluid.
        return stack.isEmpty() ? FluidStack.EMPTY : stack.copyWithAmount(1);
    }
}
