// Stand-in for the storage mod's fluid drawer block entity: the fluid handler it holds.
package com.zenlenor.functionalstorage.block.tile;

import com.zenlenor.functionalstorage.fluid.BigFluidHandler;

public class FluidDrawerTile extends ControllableDrawerTile<FluidDrawerTile> {

    private final BigFluidHandler fluidHandler;

    public FluidDrawerTile(BigFluidHandler fluidHandler) {
        this.fluidHandler = fluidHandler;
    }

    public BigFluidHandler getFluidHandler() {
        return fluidHandler;
    }
}
