// Stand-in for Minecraft's Item: an id, found again by it, and a max stack size.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class Item {

    static final Map<String, Item> BY_ID = new HashMap<>();
    final String id;
    final int maxStackSize;

    public Item(String id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
        BY_ID.put(id, this);
    }
}
