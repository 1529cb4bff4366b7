// Stand-in for Titanium's RayTraceUtils: the nearest block along the player's look, taking each block as a full cube.
package com.hrznstudio.titanium.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RayTraceUtils {

    private static final VoxelShape FULL_BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public static HitResult rayTraceSimple(Level level, Player player, double range, float partialTicks) {
        Vec3 start = player.getEyePosition();
        Vec3 end = start.add(player.getLookAngle().scale(range));
        BlockHitResult nearest = new BlockHitResult(end, BlockPos.of(0), true);
        for (BlockPos pos : level.blocks.keySet()) {
            // Every block counts as a full unit cube here, and partialTicks is ignored; Titanium
            // clips through the level against each block's real shape.
            BlockHitResult hit = FULL_BLOCK.clip(start, end, pos);
            if (hit != null && start.distanceToSqr(hit.getLocation()) < start.distanceToSqr(nearest.getLocation())) {
                nearest = hit;
            }
        }
        return nearest;
    }
}
