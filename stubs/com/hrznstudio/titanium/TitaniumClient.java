// Stand-in for Titanium's client: its own highlight of the targeted shape, looked up in the client's level.
package com.hrznstudio.titanium;

import com.hrznstudio.titanium.block.BasicBlock;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

public final class TitaniumClient {

    public static void blockOverlayEvent(RenderHighlightEvent.Block event) {
        Level level = Minecraft.getInstance().level;
        BlockPos pos = event.getTarget().getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (state == null || !(state.getBlock() instanceof BasicBlock block) || !block.hasIndividualRenderVoxelShape()) {
            return;
        }
        Vec3 local = event.getTarget().getLocation().subtract(pos.getX(), pos.getY(), pos.getZ());
        Vec3 camera = event.getCamera().getPosition();
        VertexConsumer consumer = event.getMultiBufferSource().getBuffer(RenderType.LINES);
        for (VoxelShape shape : block.getBoundingBoxes(state, level, pos)) {
            for (AABB box : shape.toAabbs()) {
                if (box.inflate(0.01).contains(local)) {
                    LevelRenderer.renderLineBox(event.getPoseStack(), consumer, box.move(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z), 0, 0, 0, 0.4F);
                }
            }
        }
    }
}
