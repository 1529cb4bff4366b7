/*
 * Redirects the Drawer's own getHit calls inside useWithoutItem and attack to DrawerHitResolver,
 * so the resolver picks the slot index instead of the drawer's look-based lookup. A use passes on
 * the click's position and BlockHitResult. An attack has no hit result, so it asks the resolver to
 * ray trace from the player.
 */
package com.zenlenor.functionalstoragecreateaero.mixin;

import com.zenlenor.functionalstorage.block.Drawer;
import com.zenlenor.functionalstoragecreateaero.compat.DrawerHitResolver;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Picks the drawer slot through DrawerHitResolver, so a click on a Sable sub-level finds its slot.
 */
@Mixin(value = Drawer.class, remap = false)
public abstract class DrawerHitMixin {

    /**
     * Full JVM descriptor of Drawer.getHit(BlockState, Level, Player) returning int. Both
     * redirects target it, so it must match that method exactly for the calls to be found.
     */
    private static final String GET_HIT = "Lcom/zenlenor/functionalstorage/block/Drawer;getHit(Lnet/minecraft/world/level/block/state/BlockState;"
            + "Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/player/Player;)I";

    /**
     * A use has the click's own hit.
     */
    @Redirect(method = "useWithoutItem", at = @At(value = "INVOKE", target = GET_HIT))
    private int functionalstoragecreateaero$resolveUse(final Drawer<?> drawer, final BlockState hitState, final Level hitLevel, final Player hitPlayer,
            final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit) {
        // The first four parameters are getHit's own call arguments and go unused. The trailing
        // ones are useWithoutItem's parameters, which Mixin appends, so the resolver gets the
        // position and the hit.
        return DrawerHitResolver.resolve(drawer, state, level, player, pos, hit);
    }

    /**
     * An attack has no hit, so it is ray traced.
     */
    @Redirect(method = "attack", at = @At(value = "INVOKE", target = GET_HIT))
    private int functionalstoragecreateaero$resolveAttack(final Drawer<?> drawer, final BlockState hitState, final Level hitLevel, final Player hitPlayer,
            final BlockState state, final Level level, final BlockPos pos, final Player player) {
        // Only the outer attack's state, level, player and position are available here, with no
        // hit to pass on.
        return DrawerHitResolver.raytrace(drawer, state, level, player, pos);
    }
}
