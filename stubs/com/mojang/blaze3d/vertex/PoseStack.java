// Stand-in for Minecraft's PoseStack (the identity pose here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
