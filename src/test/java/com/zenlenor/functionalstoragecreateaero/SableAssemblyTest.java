/*
 * Tests that moving a storage controller and its linked drawers into a Sable sub-level keeps them
 * linked. linkedDrawers places a controller and two drawers, points each drawer at the controller
 * and records their packed positions on it. moveBlocks with an offset must move the controller,
 * shift the stored positions and each drawer's controllerPos by that offset, refill the
 * controller's drawer list and mark it changed. SableAssemblyContext runs begin, capture, finish,
 * and a stray capture or an empty target must leave things as they were.
 */
package com.zenlenor.functionalstoragecreateaero;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlenor.functionalstorage.block.StorageControllerBlock;
import com.zenlenor.functionalstorage.block.tile.ControllableDrawerTile;
import com.zenlenor.functionalstorage.block.tile.StorageControllerTile;
import com.zenlenor.functionalstoragecreateaero.compat.SableAssemblyContext;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class SableAssemblyTest {

    final ServerLevel world = new ServerLevel();
    final ServerLevel subLevel = new ServerLevel();
    final BlockPos controllerPos = new BlockPos(0, 64, 0);
    final BlockPos offset = new BlockPos(1000, 0, -1000);
    final StorageControllerTile<?> controller = new StorageControllerTile<>();
    final BlockState controllerState = new BlockState(new StorageControllerBlock());

    /** A controller linked to two drawers beside it. */
    List<ControllableDrawerTile<?>> linkedDrawers() {
        world.setBlock(controllerPos, controllerState, controller);
        List<ControllableDrawerTile<?>> drawers = List.of(new ControllableDrawerTile<>(), new ControllableDrawerTile<>());
        for (int i = 0; i < 2; i++) {
            BlockPos pos = new BlockPos(i + 1, 64, 0);
            world.setBlock(pos, new BlockState(new Block()), drawers.get(i));
            drawers.get(i).setControllerPos(controllerPos);
            // Linked drawers are stored on the controller as BlockPos.asLong values.
            controller.getConnectedDrawers().getConnectedDrawers().add(pos.asLong());
        }
        return drawers;
    }

    @Test
    void controllerAndDrawersStayLinkedInTheSubLevel() {
        List<ControllableDrawerTile<?>> drawers = linkedDrawers();
        SubLevelAssemblyHelper.moveBlocks(world, new SubLevelAssemblyHelper.AssemblyTransform(subLevel, offset),
                List.of(controllerPos, new BlockPos(1, 64, 0), new BlockPos(2, 64, 0)));

        assertSame(controller, subLevel.getBlockEntity(controllerPos.offset(offset)));
        // Drawers at x 1 and 2, shifted by (1000, 0, -1000), end up at (1001, 64, -1000) and
        // (1002, 64, -1000).
        assertEquals(List.of(new BlockPos(1001, 64, -1000).asLong(), new BlockPos(1002, 64, -1000).asLong()),
                controller.getConnectedDrawers().getConnectedDrawers());
        for (ControllableDrawerTile<?> drawer : drawers) {
            assertEquals(controllerPos.offset(offset), drawer.controllerPos);
        }
        assertEquals(drawers, controller.getConnectedDrawers().drawers);
        assertTrue(controller.changed);
    }

    @Test
    void captureOutsideAMoveAndAMissingControllerChangeNothing() {
        List<ControllableDrawerTile<?>> drawers = linkedDrawers();
        ((BlockSubLevelAssemblyListener) controllerState.getBlock()).beforeMove(world, subLevel, controllerState, controllerPos, controllerPos.offset(offset));
        SableAssemblyContext.finish();
        assertEquals(controllerPos, drawers.get(0).controllerPos);
        assertEquals(new BlockPos(1, 64, 0).asLong(), controller.getConnectedDrawers().getConnectedDrawers().get(0));

        SableAssemblyContext.begin(new SubLevelAssemblyHelper.AssemblyTransform(subLevel, offset));
        // This capture comes after begin, but it points at a sub-level spot with no controller.
        // finish must not throw, and the controller stays unchanged.
        SableAssemblyContext.capture(controller, controllerPos.offset(offset));
        assertDoesNotThrow(SableAssemblyContext::finish);
        assertFalse(controller.changed);
    }
}
