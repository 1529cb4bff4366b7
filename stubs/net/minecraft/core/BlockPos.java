// Stand-in for Minecraft's BlockPos: a block position that packs into a long (26 bits x, 26 bits z, 12 bits y).
package net.minecraft.core;

public class BlockPos extends Vec3i {

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long asLong() {
        return ((long) getX() & 0x3FFFFFF) << 38 | ((long) getZ() & 0x3FFFFFF) << 12 | (getY() & 0xFFF);
    }

    public BlockPos immutable() {
        return this;
    }

    public BlockPos offset(Vec3i by) {
        return new BlockPos(getX() + by.getX(), getY() + by.getY(), getZ() + by.getZ());
    }
}
