// Stand-in for Create's MountedItemStorageType: makes a contraption's item storage from a block, and saves it with its codec.
package com.simibubi.create.api.contraption.storage.item;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.api.registry.SimpleRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MountedItemStorageType<T extends MountedItemStorage> {

    public static final SimpleRegistry<Block, MountedItemStorageType<?>> REGISTRY = new SimpleRegistry<>();
    public final MapCodec<T> codec;

    protected MountedItemStorageType(MapCodec<T> codec) {
        this.codec = codec;
    }

    public abstract T mount(Level level, BlockState state, BlockPos pos, BlockEntity blockEntity);
}
