/*
 * Tests that the slot a drawer picks, routed through the hit redirect, comes from the click's own
 * hit on use and from a ray trace on attack. A four-slot drawer is placed at a far position, and
 * the tile's activatedSlot records the slot each call chose. getHit returning -1 shows that the
 * drawer's plain lookup finds nothing for these players.
 */
package com.zenlenor.functionalstoragecreateaero;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlenor.functionalstorage.block.Drawer;
import com.zenlenor.functionalstorage.block.tile.ControllableDrawerTile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

class DrawerHitTest {

    /** Four slots, one a quarter of the front face: top left, top right, bottom left, bottom right. */
    final Drawer<?> drawer = new Drawer<>(List.of(new VoxelShape(new AABB(0, 0.5, 0, 0.5, 1, 1)), new VoxelShape(new AABB(0.5, 0.5, 0, 1, 1, 1)),
            new VoxelShape(new AABB(0, 0, 0, 0.5, 0.5, 1)), new VoxelShape(new AABB(0.5, 0, 0, 1, 0.5, 1))));
    final BlockState state = new BlockState(drawer);
    final BlockPos pos = new BlockPos(1000, 64, 1000);
    final Level level = new Level();
    final ControllableDrawerTile<?> tile = new ControllableDrawerTile<>();

    DrawerHitTest() {
        level.setBlock(pos, state, tile);
    }

    /**
     * Builds a hit at hitPos plus the x, y, z fractions, with miss as the hit result's flag, runs
     * a use, and returns the slot the tile recorded.
     */
    int use(Player player, BlockPos hitPos, double x, double y, double z, boolean miss) {
        drawer.useWithoutItem(state, level, pos, player, new BlockHitResult(new Vec3(hitPos.getX() + x, hitPos.getY() + y, hitPos.getZ() + z), hitPos, miss));
        return tile.activatedSlot;
    }

    @Test
    void clickOnASubLevelDrawerPicksTheSlotFromItsOwnHit() {
        Player lookingAway = new Player(level, new Vec3(0, 65, 0), new Vec3(1, 0, 0));
        assertEquals(-1, drawer.getHit(state, level, lookingAway));
        // (0.25, 0.75) on the front face lies in the top-left quarter, slot 0, and (0.75, 0.25)
        // lies in the bottom-right, slot 3, even though the player looks away along +x.
        assertEquals(0, use(lookingAway, pos, 0.25, 0.75, 0, false));
        assertEquals(3, use(lookingAway, pos, 0.75, 0.25, 0, false));
    }

    @Test
    void edgeHitsFallBacksAndAttacks() {
        Player lookingAway = new Player(level, new Vec3(0, 65, 0), new Vec3(1, 0, 0));
        // x at exactly 1, the block's edge, with y 0.75 still resolves to the top-right slot 1.
        assertEquals(1, use(lookingAway, pos, 1, 0.75, 0.5, false));

        Player lookingAtTopLeft = new Player(level, new Vec3(pos.getX() + 0.25, pos.getY() + 0.75, pos.getZ() - 5), new Vec3(0, 0, 1));
        // A hit on the block above, or a hit flagged as a miss, does not decide the slot; it
        // follows the player's gaze to the top-left slot 0.
        assertEquals(0, use(lookingAtTopLeft, pos.offset(new BlockPos(0, 1, 0)), 0.75, 0.25, 0, false));
        assertEquals(0, use(lookingAtTopLeft, pos, 0.75, 0.25, 0, true));

        Player lookingWestAtBottomRight = new Player(level, new Vec3(pos.getX() + 5, pos.getY() + 0.25, pos.getZ() + 0.5), new Vec3(-1, 0, 0));
        // A ray from the east along -x at height 0.25 meets the bottom-right box first, so attack
        // picks slot 3 while getHit alone gives -1.
        assertEquals(-1, drawer.getHit(state, level, lookingWestAtBottomRight));
        drawer.attack(state, level, pos, lookingWestAtBottomRight);
        assertEquals(3, tile.activatedSlot);
    }
}
