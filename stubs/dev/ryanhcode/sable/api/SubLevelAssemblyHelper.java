// Stand-in for Sable's SubLevelAssemblyHelper: moves blocks and their block entities into a sub-level's level.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SubLevelAssemblyHelper {

    /** Maps positions by a translation into the destination level. */
    public static final class AssemblyTransform {

        private final ServerLevel level;
        private final BlockPos offset;

        public AssemblyTransform(ServerLevel level, BlockPos offset) {
            this.level = level;
            this.offset = offset;
        }

        public BlockPos apply(BlockPos pos) {
            return pos.offset(offset);
        }

        public ServerLevel getLevel() {
            return level;
        }
    }

    public static void moveBlocks(ServerLevel level, AssemblyTransform transform, Iterable<BlockPos> positions) {
        ServerLevel destination = transform.getLevel();
        for (BlockPos pos : positions) {
            BlockPos newPos = transform.apply(pos);
            BlockState state = level.getBlockState(pos);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            BlockSubLevelAssemblyListener listener = state.getBlock() instanceof BlockSubLevelAssemblyListener found ? found : null;
            if (listener != null) {
                listener.beforeMove(level, destination, state, pos, newPos);
            }
            level.setBlock(pos, null, null);
            destination.setBlock(newPos, state, blockEntity);
            if (listener != null) {
                listener.afterMove(level, destination, state, pos, newPos);
            }
        }
    }
}
