// Stand-in for Minecraft's LevelRenderer: draws box edges as line vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LevelRenderer {

    private static void renderShape(PoseStack poseStack, VertexConsumer consumer, VoxelShape shape,
            double x, double y, double z, float red, float green, float blue, float alpha) {
        for (AABB box : shape.toAabbs()) {
            renderLineBox(poseStack, consumer, box.move(x, y, z), red, green, blue, alpha);
        }
    }

    /** The twelve edges of the box, two vertices each. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        // The pose stack is ignored and no normals are written, unlike Minecraft, which transforms
        // each vertex by the current pose and gives each line a normal.
        for (int corner = 0; corner < 8; corner++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((corner >> axis & 1) == 0) {
                    for (int end : new int[] {corner, corner | 1 << axis}) {
                        consumer.addVertex((float) ((end & 1) == 0 ? box.minX : box.maxX), (float) ((end & 2) == 0 ? box.minY : box.maxY),
                                (float) ((end & 4) == 0 ? box.minZ : box.maxZ), red, green, blue, alpha);
                    }
                }
            }
        }
    }
}
