/*
 * Decides whether a block entity mounted onto a contraption gets a drawer storage, and picks the
 * snapshot builder by the kind of drawer handler it has. The codec is passed to the base type so
 * that saved storages decode through FunctionalDrawerMountedStorage.CODEC. A null result means the
 * block gets no storage of this type.
 */
package com.zenlenor.functionalstoragecreateaero.storage;

import com.zenlenor.functionalstorage.block.tile.EnderDrawerTile;
import com.zenlenor.functionalstorage.block.tile.ItemControllableDrawerTile;
import com.zenlenor.functionalstorage.inventory.BigInventoryHandler;
import com.zenlenor.functionalstorage.inventory.CompactingInventoryHandler;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FunctionalDrawerMountedStorageType extends MountedItemStorageType<FunctionalDrawerMountedStorage> {

    public FunctionalDrawerMountedStorageType() {
        super(FunctionalDrawerMountedStorage.CODEC);
    }

    @Override
    @Nullable
    public FunctionalDrawerMountedStorage mount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
        // Ender drawers are drawer tiles too, but they are excluded here.
        if (!(blockEntity instanceof ItemControllableDrawerTile<?> drawerTile) || blockEntity instanceof EnderDrawerTile) {
            return null;
        }

        var storage = drawerTile.getStorage();
        if (storage instanceof BigInventoryHandler bigHandler) {
            return FunctionalDrawerMountedStorage.fromBigInventory(bigHandler);
        }
        if (storage instanceof CompactingInventoryHandler compactHandler) {
            return FunctionalDrawerMountedStorage.fromCompactingInventory(compactHandler);
        }
        // Any other handler kind gets no mounted storage.
        return null;
    }
}
