// Stand-in for Minecraft's HitResult: where a ray trace ended and whether it hit.
package net.minecraft.world.phys;

public abstract class HitResult {

    public enum Type { MISS, BLOCK }

    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();
}
