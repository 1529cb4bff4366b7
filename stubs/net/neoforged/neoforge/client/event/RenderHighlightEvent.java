// Stand-in for NeoForge's RenderHighlightEvent, posted to draw the outline of the targeted block.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderHighlightEvent extends Event implements ICancellableEvent {

    public static class Block extends RenderHighlightEvent {

        private final BlockHitResult target;
        private final Camera camera;
        private final PoseStack poseStack;
        private final MultiBufferSource multiBufferSource;

        /**
         * Carries only the target, camera, pose stack and buffers; NeoForge's event also carries
         * the level renderer and the frame timing.
         */
        public Block(BlockHitResult target, Camera camera, PoseStack poseStack, MultiBufferSource multiBufferSource) {
            this.target = target;
            this.camera = camera;
            this.poseStack = poseStack;
            this.multiBufferSource = multiBufferSource;
        }

        public BlockHitResult getTarget() { return target; }
        public Camera getCamera() { return camera; }
        public PoseStack getPoseStack() { return poseStack; }
        public MultiBufferSource getMultiBufferSource() { return multiBufferSource; }
    }
}
