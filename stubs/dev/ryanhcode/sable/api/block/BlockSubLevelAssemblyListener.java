// Stand-in for Sable's BlockSubLevelAssemblyListener: a block told when it is moved into a sub-level.
package dev.ryanhcode.sable.api.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockSubLevelAssemblyListener {

    void beforeMove(ServerLevel oldLevel, ServerLevel newLevel, BlockState newState, BlockPos oldPos, BlockPos newPos);

    void afterMove(ServerLevel oldLevel, ServerLevel newLevel, BlockState newState, BlockPos oldPos, BlockPos newPos);
}
