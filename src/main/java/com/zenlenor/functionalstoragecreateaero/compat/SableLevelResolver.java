/*
 * Gives callers the level to read at a position. It falls back to the level passed in whenever
 * Sable is absent, the position is in no sub-level, or any reflective call fails. The lookup
 * objects are found once and cached in static fields.
 */
package com.zenlenor.functionalstoragecreateaero.compat;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

/**
 * Reflectively asks Sable which sub-level, if any, contains a position and returns that
 * sub-level's own level, so block state and block entity lookups go against its data.
 */
public final class SableLevelResolver {

    private static boolean initialized;
    private static Object sableHelper;
    private static Method getContaining;

    private SableLevelResolver() {
    }

    public static Level resolve(final Level level, final BlockPos pos) {
        final Object subLevel = find(level, pos);
        if (subLevel == null) {
            return level;
        }
        try {
            // The sub-level's getLevel is looked up by name on its runtime class on every call.
            return (Level) subLevel.getClass().getMethod("getLevel").invoke(subLevel);
        } catch (final ReflectiveOperationException ignored) {
            return level;
        }
    }

    public static boolean isSubLevel(final Level level, final BlockPos pos) {
        return find(level, pos) != null;
    }

    private static Object find(final Level level, final BlockPos pos) {
        initialize();
        if (sableHelper == null || getContaining == null) {
            return null;
        }
        try {
            // BlockPos is a Vec3i, so it matches the getContaining(Level, Vec3i) signature found
            // in initialize.
            return getContaining.invoke(sableHelper, level, pos);
        } catch (final ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static synchronized void initialize() {
        if (initialized) {
            return;
        }
        // Set before trying, so a failed lookup is never retried. After a failure, find always
        // returns null and callers keep the original level.
        initialized = true;
        try {
            final Class<?> sableClass = Class.forName("dev.ryanhcode.sable.Sable");
            sableHelper = sableClass.getField("HELPER").get(null);
            getContaining = sableHelper.getClass().getMethod("getContaining", Level.class, Vec3i.class);
        } catch (final ReflectiveOperationException ignored) {
            sableHelper = null;
            getContaining = null;
        }
    }
}
