// Stand-in for Minecraft's VertexConsumer: takes each vertex with its colour.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {

    void addVertex(float x, float y, float z, float red, float green, float blue, float alpha);
}
