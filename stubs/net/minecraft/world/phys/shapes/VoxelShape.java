// Stand-in for Minecraft's VoxelShape: boxes in block-local space, and a ray clip against them.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {

    private final List<AABB> boxes;

    public VoxelShape(AABB... boxes) {
        this.boxes = List.of(boxes);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    /** The first point where the segment from start to end enters a box of this shape at pos, or null. */
    public BlockHitResult clip(Vec3 start, Vec3 end, BlockPos pos) {
        double[] from = {start.x - pos.getX(), start.y - pos.getY(), start.z - pos.getZ()};
        double[] along = {end.x - start.x, end.y - start.y, end.z - start.z};
        double nearest = 2;
        for (AABB box : boxes) {
            double[] min = {box.minX, box.minY, box.minZ};
            double[] max = {box.maxX, box.maxY, box.maxZ};
            double enter = 0;
            double exit = 1;
            for (int axis = 0; axis < 3; axis++) {
                if (along[axis] == 0) {
                    exit = from[axis] < min[axis] || from[axis] > max[axis] ? -1 : exit;
                    continue;
                }
                double first = (min[axis] - from[axis]) / along[axis];
                double second = (max[axis] - from[axis]) / along[axis];
                enter = Math.max(enter, Math.min(first, second));
                exit = Math.min(exit, Math.max(first, second));
            }
            if (enter <= exit && enter < nearest) {
                nearest = enter;
            }
        }
        return nearest > 1 ? null : new BlockHitResult(start.add(end.subtract(start).scale(nearest)), pos, false);
    }
}
