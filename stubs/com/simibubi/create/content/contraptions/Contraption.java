// Stand-in for Create's Contraption: the client copies of its block entities, by local position.
package com.simibubi.create.content.contraptions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Contraption {

    public final Map<BlockPos, BlockEntity> presentedBlockEntities = new HashMap<>();

    public BlockEntity getBlockEntityClientSide(BlockPos localPos) {
        return presentedBlockEntities.get(localPos);
    }
}
