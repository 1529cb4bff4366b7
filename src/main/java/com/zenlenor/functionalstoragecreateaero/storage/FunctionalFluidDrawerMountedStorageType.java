/*
 * Ties the mounted drawer storage's codec to its storage type, and builds the storage when a block
 * is mounted. mount takes a snapshot of a FluidDrawerTile's handler through fromHandler. Any other
 * block entity, or none at all, returns null, so that block gets no mounted fluid storage of this
 * type.
 */
package com.zenlenor.functionalstoragecreateaero.storage;

import com.zenlenor.functionalstorage.block.tile.FluidDrawerTile;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FunctionalFluidDrawerMountedStorageType extends MountedFluidStorageType<FunctionalFluidDrawerMountedStorage> {

    public FunctionalFluidDrawerMountedStorageType() {
        super(FunctionalFluidDrawerMountedStorage.CODEC);
    }

    @Override
    public @Nullable FunctionalFluidDrawerMountedStorage mount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
        if (blockEntity instanceof FluidDrawerTile drawer) {
            return FunctionalFluidDrawerMountedStorage.fromHandler(drawer.getFluidHandler(), level);
        }
        return null;
    }
}
