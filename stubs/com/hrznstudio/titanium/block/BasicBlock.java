// Stand-in for Titanium's BasicBlock: a block that may have one outline shape for each part.
package com.hrznstudio.titanium.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BasicBlock extends Block {

    public boolean hasIndividualRenderVoxelShape() {
        return false;
    }

    public List<VoxelShape> getBoundingBoxes(BlockState state, Level level, BlockPos pos) {
        return List.of();
    }
}
