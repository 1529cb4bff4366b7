// Stand-in for Minecraft's Fluid: an id, found again by it.
package net.minecraft.world.level.material;

import java.util.HashMap;
import java.util.Map;

public class Fluid {

    public static final Map<String, Fluid> BY_ID = new HashMap<>();
    public final String id;

    public Fluid(String id) {
        this.id = id;
        BY_ID.put(id, this);
    }
}
