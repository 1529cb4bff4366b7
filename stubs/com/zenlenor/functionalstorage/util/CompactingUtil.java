// Stand-in for the storage mod's CompactingUtil: one tier of a compacting chain and how many base units it takes.
package com.zenlenor.functionalstorage.util;

import net.minecraft.world.item.ItemStack;

public final class CompactingUtil {

    public record Result(ItemStack getResult, int getNeeded) {
    }
}
