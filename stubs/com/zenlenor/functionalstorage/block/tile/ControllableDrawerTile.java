// Stand-in for the storage mod's drawer block entity: its controller's position and the slot last clicked.
package com.zenlenor.functionalstorage.block.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ControllableDrawerTile<T> extends BlockEntity {

    public BlockPos controllerPos;
    public int activatedSlot = -1;

    public void setControllerPos(BlockPos controllerPos) {
        this.controllerPos = controllerPos;
    }

    public void onSlotActivated(int slot) {
        activatedSlot = slot;
    }
}
