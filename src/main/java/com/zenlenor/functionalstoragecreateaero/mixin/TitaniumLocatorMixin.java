/*
 * Lets Titanium's block-entity locator find block entities that live in a Sable sub-level. Before
 * its own lookup, the locator asks the resolved level for the stored position and returns what it
 * finds. When nothing is there, Titanium's original lookup runs.
 */
package com.zenlenor.functionalstoragecreateaero.mixin;

import com.zenlenor.functionalstoragecreateaero.compat.SableLevelResolver;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.hrznstudio.titanium.network.locator.instance.TileEntityLocatorInstance", remap = false)
public abstract class TitaniumLocatorMixin {

    @Shadow
    private BlockPos blockPos;

    @Inject(method = "locale", at = @At("HEAD"), cancellable = true)
    private void functionalstoragecreateaero$locateInSubLevel(final Player player,
            final CallbackInfoReturnable<Optional<?>> callback) {
        // Without a stored position there is nothing to resolve, so Titanium's own code handles
        // it.
        if (blockPos == null) {
            return;
        }
        final Level subLevel = SableLevelResolver.resolve(player.level(), blockPos);
        final BlockEntity blockEntity = subLevel.getBlockEntity(blockPos);
        // A null entity does not cancel, so a miss still falls through to Titanium's lookup.
        if (blockEntity != null) {
            callback.setReturnValue(Optional.of(blockEntity));
        }
    }
}
