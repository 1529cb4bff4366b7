// Stand-in for Minecraft's BlockEntity: its level, its position and whether it was marked changed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {

    Level level;
    BlockPos worldPosition;
    public boolean changed;

    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public void setLevel(Level level, BlockPos pos) {
        this.level = level;
        this.worldPosition = pos;
    }

    public void setChanged() {
        changed = true;
    }
}
