// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

public final class RenderType {

    public static final RenderType LINES = new RenderType();
}
