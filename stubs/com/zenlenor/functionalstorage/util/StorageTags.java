// Stand-in for the storage mod's tags of what its drawers refuse.
package com.zenlenor.functionalstorage.util;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public final class StorageTags {

    public static final TagKey<Item> DRAWER_STORAGE_DENYLIST = new TagKey<>();
    public static final TagKey<Fluid> FLUID_DRAWER_STORAGE_DENYLIST = new TagKey<>();
}
