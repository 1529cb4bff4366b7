// Stand-in for the storage mod's BigInventoryHandler: a standard drawer's slots, each an item and an amount.
package com.zenlenor.functionalstorage.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class BigInventoryHandler {

    public static final String STACK = "Stack";
    public static final String AMOUNT = "Amount";
    public static final String BIG_ITEMS = "BigItems";

    private final List<BigStack> storedStacks = new ArrayList<>();
    public float multiplier = 1;
    public boolean voided;
    public boolean locked;
    public boolean creative;

    public BigInventoryHandler(int slots) {
        for (int slot = 0; slot < slots; slot++) {
            storedStacks.add(new BigStack());
        }
    }

    public List<BigStack> getStoredStacks() { return storedStacks; }
    public float getMultiplier() { return multiplier; }
    public boolean isVoid() { return voided; }
    public boolean isLocked() { return locked; }
    public boolean isCreative() { return creative; }

    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        CompoundTag items = tag.getCompound(BIG_ITEMS);
        for (int slot = 0; slot < storedStacks.size(); slot++) {
            CompoundTag slotTag = items.getCompound(Integer.toString(slot));
            storedStacks.get(slot).stack = ItemStack.parseOptional(registries, slotTag.getCompound(STACK));
            storedStacks.get(slot).amount = slotTag.getInt(AMOUNT);
        }
    }

    public static class BigStack {

        public ItemStack stack = ItemStack.EMPTY;
        public int amount;

        public ItemStack getStack() { return stack; }
        public int getAmount() { return amount; }
    }
}
