// Stand-in for Minecraft's ItemStack: an item, a count and its components (here one string).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.TagKey;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(
            stack -> stack.isEmpty() ? Map.of() : Map.of("id", stack.item.id, "count", stack.count, "components", stack.components),
            plain -> plain instanceof Map<?, ?> map && map.containsKey("id")
                    ? new ItemStack(Item.BY_ID.get(map.get("id")), (Integer) map.get("count"), (String) map.get("components"))
                    : EMPTY);

    private final Item item;
    private final int count;
    private final String components;

    public ItemStack(Item item, int count) {
        this(item, count, "");
    }

    public ItemStack(Item item, int count, String components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for an empty stack, unlike Minecraft, which gives the air item.
     */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    public boolean is(TagKey<Item> tag) {
        return tag.values.contains(item);
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && first.components.equals(second.components);
    }

    @SuppressWarnings("unchecked")
    public Tag saveOptional(HolderLookup.Provider registries) {
        return new CompoundTag(new LinkedHashMap<>((Map<String, Object>) OPTIONAL_CODEC.encode(this)));
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return OPTIONAL_CODEC.decode(tag.map());
    }
}
