/*
 * Replaces Titanium's block highlight for blocks inside a Sable sub-level. The targeted block is
 * read from its sub-level, and if it is a Titanium BasicBlock with per-part render shapes,
 * Titanium's handler and the event are cancelled. Then only the bounding box the view ray reaches
 * first is outlined. Any other target is left to Titanium unchanged.
 */
package com.zenlenor.functionalstoragecreateaero.mixin;

import com.zenlenor.functionalstoragecreateaero.compat.SableLevelResolver;
import com.hrznstudio.titanium.TitaniumClient;
import com.hrznstudio.titanium.block.BasicBlock;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TitaniumClient.class, remap = false)
public abstract class TitaniumClientMixin {

    @Inject(method = "blockOverlayEvent", at = @At("HEAD"), cancellable = true)
    private static void functionalstoragecreateaero$renderSubLevelBoundingBox(final RenderHighlightEvent.Block event,
            final CallbackInfo callback) {
        final Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        final BlockHitResult target = event.getTarget();
        final BlockPos pos = target.getBlockPos();
        if (!SableLevelResolver.isSubLevel(minecraft.level, pos)) {
            return;
        }

        // The state is read through the resolved level, so the block checked is the one stored in
        // the sub-level.
        final Level subLevel = SableLevelResolver.resolve(minecraft.level, pos);
        final BlockState state = subLevel.getBlockState(pos);
        if (!(state.getBlock() instanceof BasicBlock basicBlock) || !basicBlock.hasIndividualRenderVoxelShape()) {
            return;
        }

        // Both are cancelled before the ray test, so even if no shape is hit below, no other
        // outline is drawn for this block.
        event.setCanceled(true);
        callback.cancel();

        final Camera camera = event.getCamera();
        final Vec3 start = camera.getPosition();
        final Vec3 direction = target.getLocation().subtract(start);
        // A camera sitting on the hit point gives no direction to normalize, so nothing is drawn.
        if (direction.lengthSqr() < 1.0E-8) {
            return;
        }
        // The segment runs from the camera to two blocks past the hit, so it passes through every
        // part the view line crosses.
        final Vec3 end = target.getLocation().add(direction.normalize().scale(2.0D));
        VoxelShape targetedShape = null;
        double targetedDist = Double.MAX_VALUE;
        for (final VoxelShape shape : basicBlock.getBoundingBoxes(state, subLevel, pos)) {
            final BlockHitResult clip = shape.clip(start, end, pos);
            if (clip == null) {
                continue;
            }
            final double dist = start.distanceToSqr(clip.getLocation());
            // Squared distances keep the same order as real ones, so the nearest clipped shape
            // wins.
            if (dist < targetedDist) {
                targetedDist = dist;
                targetedShape = shape;
            }
        }
        if (targetedShape == null) {
            return;
        }

        final Vec3 renderPos = camera.getPosition();
        // The offset is block position minus camera position: block x 100 with the camera at x
        // 98.5 draws at 1.5.
        LevelRendererAccessor.functionalstoragecreateaero$renderShape(event.getPoseStack(),
                event.getMultiBufferSource().getBuffer(RenderType.LINES), targetedShape,
                pos.getX() - renderPos.x, pos.getY() - renderPos.y, pos.getZ() - renderPos.z,
                0.0F, 0.0F, 0.0F, 0.5F);
    }
}
