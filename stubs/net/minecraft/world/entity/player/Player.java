// Stand-in for Minecraft's Player: the level it is in, its eye position and where it looks.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {

    private final Level level;
    private final Vec3 eyePosition;
    private final Vec3 lookAngle;

    public Player(Level level, Vec3 eyePosition, Vec3 lookAngle) {
        this.level = level;
        this.eyePosition = eyePosition;
        this.lookAngle = lookAngle.normalize();
    }

    public Level level() { return level; }
    public Vec3 getEyePosition() { return eyePosition; }
    public Vec3 getLookAngle() { return lookAngle; }
}
