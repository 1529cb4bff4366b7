// Stand-in for Minecraft's Level: the blocks and block entities placed at each position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {

    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };

    public BlockState getBlockState(BlockPos pos) {
        return blocks.get(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    /** Places a block with its block entity (either may be null), or removes both when state is null. */
    public void setBlock(BlockPos pos, BlockState state, BlockEntity blockEntity) {
        if (state == null) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (blockEntity == null) {
            blockEntities.remove(pos);
        } else {
            blockEntity.setLevel(this, pos);
            blockEntities.put(pos, blockEntity);
        }
    }
}
