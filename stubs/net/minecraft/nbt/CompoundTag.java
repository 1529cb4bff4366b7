// Stand-in for Minecraft's CompoundTag: named values kept in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public record CompoundTag(Map<String, Object> map) implements Tag {

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    public void put(String key, Tag tag) {
        map.put(key, tag);
    }

    /**
     * Stores a plain Integer, unlike Minecraft's CompoundTag, which wraps the value in an IntTag.
     */
    public void putInt(String key, int value) {
        map.put(key, value);
    }

    public int getInt(String key) {
        return map.get(key) instanceof Integer value ? value : 0;
    }

    public CompoundTag getCompound(String key) {
        return map.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
