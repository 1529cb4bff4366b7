/*
 * Carries storage-controller links across a Sable sub-level assembly move. begin opens a
 * per-thread context holding the move's transform, and capture stores each controller's connected
 * drawer positions, already mapped through that transform and keyed by where the controller lands.
 * finish relinks every captured controller in the destination level and then drops the context.
 * Calls must come in that order on one thread, and capture and finish do nothing without a prior
 * begin.
 */
package com.zenlenor.functionalstoragecreateaero.compat;

import com.zenlenor.functionalstorage.block.tile.ControllableDrawerTile;
import com.zenlenor.functionalstorage.block.tile.StorageControllerTile;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SableAssemblyContext {

    /**
     * Kept per thread so a move never sees another thread's captures. begin sets it and only
     * finish clears it.
     */
    private static final ThreadLocal<MoveContext> CURRENT = new ThreadLocal<>();

    private SableAssemblyContext() {
    }

    public static void begin(final SubLevelAssemblyHelper.AssemblyTransform transform) {
        CURRENT.set(new MoveContext(transform));
    }

    public static void capture(final StorageControllerTile<?> controller, final BlockPos destinationPos) {
        final MoveContext context = CURRENT.get();
        if (context == null) {
            return;
        }
        // Drawers are stored as packed longs, so each one is unpacked, moved through the transform
        // and made immutable before it is saved.
        final List<BlockPos> connectedDrawers = controller.getConnectedDrawers().getConnectedDrawers().stream()
                .map(BlockPos::of)
                .map(context.transform()::apply)
                .map(BlockPos::immutable)
                .toList();
        context.controllers().put(destinationPos.immutable(), connectedDrawers);
    }

    public static void finish() {
        final MoveContext context = CURRENT.get();
        if (context == null) {
            return;
        }
        try {
            final ServerLevel destinationLevel = context.transform().getLevel();
            context.controllers().forEach((controllerPos, drawerPositions) ->
                    restore(destinationLevel, controllerPos, drawerPositions));
        } finally {
            // Removed in finally so a failing restore leaves no stale context for the next move on
            // this thread.
            CURRENT.remove();
        }
    }

    /**
     * Replaces the controller's drawer list with the moved positions and points each drawer found
     * there back at the controller. It then sets the destination level on the connection set
     * before rebuilding it. A controller missing at its new position is skipped.
     */
    private static void restore(final ServerLevel destinationLevel, final BlockPos controllerPos, final List<BlockPos> drawerPositions) {
        final BlockEntity controllerBlockEntity = destinationLevel.getBlockEntity(controllerPos);
        if (!(controllerBlockEntity instanceof StorageControllerTile<?> controller)) {
            return;
        }
        final List<Long> connectedDrawers = controller.getConnectedDrawers().getConnectedDrawers();
        connectedDrawers.clear();
        drawerPositions.stream().map(BlockPos::asLong).forEach(connectedDrawers::add);
        for (final BlockPos drawerPos : drawerPositions) {
            final BlockEntity drawerBlockEntity = destinationLevel.getBlockEntity(drawerPos);
            if (drawerBlockEntity instanceof ControllableDrawerTile<?> drawer) {
                drawer.setControllerPos(controllerPos);
            }
        }
        controller.getConnectedDrawers().setLevel(destinationLevel);
        controller.getConnectedDrawers().rebuild();
        controller.markForUpdate();
    }

    /**
     * LinkedHashMap keeps capture order, so finish restores controllers in the order they were
     * captured. A second capture at the same destination replaces the first.
     */
    private record MoveContext(SubLevelAssemblyHelper.AssemblyTransform transform, Map<BlockPos, List<BlockPos>> controllers) {
        private MoveContext(final SubLevelAssemblyHelper.AssemblyTransform transform) {
            this(transform, new LinkedHashMap<>());
        }
    }
}
