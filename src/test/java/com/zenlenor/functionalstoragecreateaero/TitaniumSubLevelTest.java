/*
 * Tests Titanium's client hooks inside Sable sub-levels. The constructor sets the client level and
 * registers a sub-level attached to it through Sable.HELPER, and both tests rely on that state.
 * The locator test checks that a block entity position resolves in the sub-level as well as in the
 * client level. highlight builds a block highlight event seen from two blocks north of the target,
 * records every outline vertex, hands the event to Titanium's overlay handler and reports whether
 * it was cancelled.
 */
package com.zenlenor.functionalstoragecreateaero;

import static org.junit.jupiter.api.Assertions.*;

import com.hrznstudio.titanium.TitaniumClient;
import com.hrznstudio.titanium.block.BasicBlock;
import com.hrznstudio.titanium.network.locator.instance.TileEntityLocatorInstance;
import com.mojang.blaze3d.vertex.PoseStack;
import com.zenlenor.functionalstorage.block.Drawer;

import dev.ryanhcode.sable.Sable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

import org.junit.jupiter.api.Test;

class TitaniumSubLevelTest {

    final Level clientLevel = new Level();
    final Level subLevel = new Level();
    final BlockPos inSubLevel = new BlockPos(5, 10, 5);
    final BlockPos inClientLevel = new BlockPos(-5, 10, -5);
    final List<float[]> vertices = new ArrayList<>();

    TitaniumSubLevelTest() {
        Minecraft.getInstance().level = clientLevel;
        // The sub-level is registered against the client level, so lookups that start from the
        // client level can reach it.
        Sable.HELPER.subLevels.add(new Sable.SubLevel(clientLevel, subLevel));
    }

    @Test
    void locatorFindsBlockEntitiesInSubLevels() {
        BlockEntity riding = new BlockEntity();
        BlockEntity standing = new BlockEntity();
        subLevel.setBlock(inSubLevel, new BlockState(new BasicBlock()), riding);
        clientLevel.setBlock(inClientLevel, new BlockState(new BasicBlock()), standing);
        Player player = new Player(clientLevel, new Vec3(0, 0, 0), new Vec3(1, 0, 0));
        assertEquals(Optional.of(riding), new TileEntityLocatorInstance(inSubLevel).locale(player));
        assertEquals(Optional.of(standing), new TileEntityLocatorInstance(inClientLevel).locale(player));
        // A position holding no block entity in either level yields empty.
        assertEquals(Optional.empty(), new TileEntityLocatorInstance(new BlockPos(0, 0, 0)).locale(player));
    }

    /** Titanium's highlight of the block at pos, looked at from two blocks north of it; true when cancelled. */
    boolean highlight(BlockPos pos) {
        Vec3 camera = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() - 2);
        BlockHitResult target = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ()), pos, false);
        RenderHighlightEvent.Block event = new RenderHighlightEvent.Block(target, new Camera(camera), new PoseStack(),
                type -> (x, y, z, red, green, blue, alpha) -> vertices.add(new float[] {x, y, z, red, green, blue, alpha}));
        TitaniumClient.blockOverlayEvent(event);
        return event.isCanceled();
    }

    @Test
    void highlightDrawsTheNearestShapeInsideASubLevel() {
        VoxelShape back = new VoxelShape(new AABB(0, 0, 0.5, 1, 1, 1));
        VoxelShape front = new VoxelShape(new AABB(0.25, 0.25, 0, 0.75, 0.75, 0.5));
        BlockState drawer = new BlockState(new Drawer<>(List.of(back, front)));
        subLevel.setBlock(inSubLevel, drawer, null);
        // For a drawer in the sub-level, the handler cancels the default highlight and draws its
        // own: 24 vertices in black at alpha 0.5. They all belong to the front shape, the one
        // nearer the camera, and sit relative to the camera at x and y of ±0.25 and z of 2 or 2.5.
        assertTrue(highlight(inSubLevel));
        assertEquals(24, vertices.size());
        for (float[] vertex : vertices) {
            assertArrayEquals(new float[] {0, 0, 0, 0.5F}, new float[] {vertex[3], vertex[4], vertex[5], vertex[6]});
            assertTrue(Math.abs(vertex[0]) == 0.25F && Math.abs(vertex[1]) == 0.25F && (vertex[2] == 2 || vertex[2] == 2.5F));
        }

        vertices.clear();
        clientLevel.setBlock(inClientLevel, drawer, null);
        // In the client level itself the event is not cancelled and no 0.5-alpha outline appears.
        // A plain block in the sub-level is not cancelled either.
        assertFalse(highlight(inClientLevel));
        assertTrue(vertices.stream().allMatch(vertex -> vertex[6] != 0.5F));
        subLevel.setBlock(inSubLevel, new BlockState(new BasicBlock()), null);
        assertFalse(highlight(inSubLevel));
    }
}
