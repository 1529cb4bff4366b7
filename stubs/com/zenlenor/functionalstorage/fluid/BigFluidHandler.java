// Stand-in for the storage mod's BigFluidHandler: a fluid drawer's tanks, their filters and one capacity.
package com.zenlenor.functionalstorage.fluid;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;

public class BigFluidHandler {

    private final FluidTank[] tanks;
    private final FluidStack[] filterStack;
    public int capacity;
    public boolean voided;
    public boolean locked;
    public boolean creative;

    public BigFluidHandler(int tanks, int capacity) {
        this.tanks = new FluidTank[tanks];
        this.filterStack = new FluidStack[tanks];
        for (int tank = 0; tank < tanks; tank++) {
            this.tanks[tank] = new FluidTank();
            this.filterStack[tank] = FluidStack.EMPTY;
        }
        this.capacity = capacity;
    }

    public int getTanks() { return tanks.length; }
    public FluidStack getFluidInTank(int tank) { return tanks[tank].fluid; }
    public FluidStack[] getFilterStack() { return filterStack; }
    public FluidTank[] getTankList() { return tanks; }
    public void setCapacity(int capacity) { this.capacity = capacity; }
    public boolean isDrawerVoid() { return voided; }
    public boolean isDrawerLocked() { return locked; }
    public boolean isDrawerCreative() { return creative; }

    /**
     * Writes only the capacity here, while the storage mod's handler also saves the fluid in each
     * tank.
     */
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Capacity", capacity);
        return tag;
    }

    public static class FluidTank {

        private FluidStack fluid = FluidStack.EMPTY;

        public void setFluid(FluidStack fluid) {
            this.fluid = fluid;
        }
    }
}
