/*
 * Brackets Sable's moveBlocks with the assembly context. The first transform opens the context at
 * the start, and it is finished when the method returns. Every controller captured during the call
 * is then relinked in one pass.
 */
package com.zenlenor.functionalstoragecreateaero.mixin;

import com.zenlenor.functionalstoragecreateaero.compat.SableAssemblyContext;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SubLevelAssemblyHelper.class, remap = false)
public abstract class SableAssemblyMixin {

    @Inject(method = "moveBlocks", at = @At("HEAD"))
    private static void functionalstoragecreateaero$beginMove(final ServerLevel level, final SubLevelAssemblyHelper.AssemblyTransform firstTransform,
            final Iterable<BlockPos> rawPositions, final CallbackInfo callback) {
        SableAssemblyContext.begin(firstTransform);
    }

    /**
     * Restoration happens here, once, after moveBlocks has finished with all its positions, rather
     * than per block.
     */
    @Inject(method = "moveBlocks", at = @At("RETURN"))
    private static void functionalstoragecreateaero$finishMove(final ServerLevel level, final SubLevelAssemblyHelper.AssemblyTransform firstTransform,
            final Iterable<BlockPos> rawPositions, final CallbackInfo callback) {
        SableAssemblyContext.finish();
    }
}
