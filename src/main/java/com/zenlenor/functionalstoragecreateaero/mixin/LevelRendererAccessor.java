/*
 * Mixin invoker that exposes LevelRenderer.renderShape as a static call, so other code can draw a
 * VoxelShape outline into a VertexConsumer at an x, y, z offset in a given colour and alpha.
 */
package com.zenlenor.functionalstoragecreateaero.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Opens LevelRenderer's private renderShape, which draws a shape's outline at an offset.
 */
@Mixin(value = LevelRenderer.class, remap = false)
public interface LevelRendererAccessor {

    @Invoker("renderShape")
    static void functionalstoragecreateaero$renderShape(final PoseStack poseStack, final VertexConsumer consumer, final VoxelShape shape,
            final double x, final double y, final double z, final float red, final float green, final float blue, final float alpha) {
        // Mixin replaces this body with the call to renderShape; the throw is reached only if the
        // mixin was not applied.
        throw new AssertionError();
    }
}
