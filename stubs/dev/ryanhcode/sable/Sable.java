// Stand-in for Sable: its helper finds the sub-level that holds a position; each sub-level has its own level.
package dev.ryanhcode.sable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

public final class Sable {

    public static final Helper HELPER = new Helper();

    public static final class Helper {

        public final List<SubLevel> subLevels = new ArrayList<>();

        /** The sub-level of the given level whose own level holds a block at pos, or null. */
        public SubLevel getContaining(Level level, Vec3i pos) {
            return subLevels.stream().filter(sub -> sub.parent == level && sub.level.blocks.containsKey(pos)).findFirst().orElse(null);
        }
    }

    public static final class SubLevel {

        private final Level parent;
        private final Level level;

        public SubLevel(Level parent, Level level) {
            this.parent = parent;
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }
    }
}
