// Stand-in for Create's MountedItemStorage: the item slots a contraption uses while it moves.
package com.simibubi.create.api.contraption.storage.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MountedItemStorage {

    public final MountedItemStorageType<?> type;

    protected MountedItemStorage(MountedItemStorageType<?> type) {
        this.type = type;
    }

    public abstract void unmount(Level level, BlockState state, BlockPos pos, BlockEntity blockEntity);

    public abstract void setStackInSlot(int slot, ItemStack stack);

    public abstract int getSlots();

    public abstract ItemStack getStackInSlot(int slot);

    public abstract ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    public abstract ItemStack extractItem(int slot, int amount, boolean simulate);

    public abstract int getSlotLimit(int slot);

    public abstract boolean isItemValid(int slot, ItemStack stack);
}
