/*
 * Makes the storage controller block a Sable assembly listener. Just before a controller moves,
 * its drawer links are handed to the assembly context together with the controller's new position.
 */
package com.zenlenor.functionalstoragecreateaero.mixin;

import com.zenlenor.functionalstorage.block.StorageControllerBlock;
import com.zenlenor.functionalstorage.block.tile.StorageControllerTile;
import com.zenlenor.functionalstoragecreateaero.compat.SableAssemblyContext;

import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = StorageControllerBlock.class, remap = false)
public abstract class StorageControllerAssemblyMixin implements BlockSubLevelAssemblyListener {

    @Override
    public void beforeMove(final ServerLevel oldLevel, final ServerLevel newLevel, final BlockState newState,
            final BlockPos oldPos, final BlockPos newPos) {
        // Read from the old level at the old position, where the controller's block entity still
        // sits before the move.
        final BlockEntity blockEntity = oldLevel.getBlockEntity(oldPos);
        if (blockEntity instanceof StorageControllerTile<?> controller) {
            SableAssemblyContext.capture(controller, newPos);
        }
    }

    /**
     * Nothing to do here; links are restored in one pass when the whole move finishes.
     */
    @Override
    public void afterMove(final ServerLevel oldLevel, final ServerLevel newLevel, final BlockState newState,
            final BlockPos oldPos, final BlockPos newPos) {
    }
}
