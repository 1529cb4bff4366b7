/*
 * Maps a point on a drawer to a slot index by testing it against the drawer's hit shapes in order.
 * It falls back to the drawer's getHit when no shape matches or the hit is not on this drawer;
 * raytrace supplies a hit when the caller has none.
 */
package com.zenlenor.functionalstoragecreateaero.compat;

import com.zenlenor.functionalstorage.block.Drawer;
import com.hrznstudio.titanium.util.RayTraceUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Picks the drawer slot under the crosshair from the drawer's hit shapes.
 */
public final class DrawerHitResolver {

    private DrawerHitResolver() {
    }

    /**
     * Slot whose hit shape contains the given hit, otherwise the drawer's own {@code getHit}.
     */
    public static int resolve(final Drawer<?> drawer, final BlockState state, final Level level,
            final Player player, final BlockPos drawerPos, final BlockHitResult hit) {
        // Only a block hit on this exact position is tested. A miss, a different block or a null
        // hit goes straight to getHit.
        if (hit != null && hit.getType() == HitResult.Type.BLOCK && hit.getBlockPos().equals(drawerPos)) {
            // Hit shapes are in block-local coordinates, so the world point is shifted by the
            // block's corner: x 10.5 on a drawer at x 10 becomes 0.5.
            final Vec3 localHit = hit.getLocation().subtract(drawerPos.getX(), drawerPos.getY(), drawerPos.getZ());
            // The slot counts shapes, not boxes, so a hit in any box of the third shape returns 2.
            int slot = 0;
            for (final VoxelShape shape : drawer.getHitShapes(state)) {
                for (final AABB box : shape.toAabbs()) {
                    // Growing each box by 0.01 lets a hit lying on a box face still count as
                    // inside despite rounding.
                    if (box.inflate(0.01).contains(localHit)) {
                        return slot;
                    }
                }
                slot++;
            }
        }
        return drawer.getHit(state, level, player);
    }

    /**
     * Ray traces from the player and resolves the slot from the result.
     */
    public static int raytrace(final Drawer<?> drawer, final BlockState state, final Level level,
            final Player player, final BlockPos drawerPos) {
        // A result that is not a block hit becomes null, so resolve falls back to getHit.
        final HitResult hitResult = RayTraceUtils.rayTraceSimple(level, player, 32, 0F);
        final BlockHitResult hit = hitResult instanceof BlockHitResult blockHitResult
                ? blockHitResult
                : null;
        return resolve(drawer, state, level, player, drawerPos, hit);
    }
}
