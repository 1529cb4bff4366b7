// Stand-in for the storage mod's CompactingInventoryHandler: a chain of tiers sharing one total in base units.
package com.zenlenor.functionalstorage.inventory;

import com.zenlenor.functionalstorage.util.CompactingUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class CompactingInventoryHandler {

    public final List<CompactingUtil.Result> resultList = new ArrayList<>();
    public int amount;
    public ItemStack parent = ItemStack.EMPTY;
    public int configuredSlots;
    public float multiplier = 1;
    public boolean voided;
    public boolean locked;
    public boolean creative;

    public CompactingInventoryHandler(int slots) {
        for (int slot = 0; slot < slots; slot++) {
            resultList.add(new CompactingUtil.Result(ItemStack.EMPTY, 1));
        }
    }

    public List<CompactingUtil.Result> getResultList() { return resultList; }
    public int getAmount() { return amount; }
    public ItemStack getParent() { return parent; }
    public float getMultiplier() { return multiplier; }
    public boolean isVoid() { return voided; }
    public boolean isLocked() { return locked; }
    public boolean isCreative() { return creative; }

    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        parent = ItemStack.parseOptional(registries, tag.getCompound("Parent"));
        amount = tag.getInt("Amount");
        CompoundTag items = tag.getCompound("BigItems");
        for (int slot = 0; slot < resultList.size(); slot++) {
            CompoundTag slotTag = items.getCompound(Integer.toString(slot));
            resultList.set(slot, new CompactingUtil.Result(ItemStack.parseOptional(registries, slotTag.getCompound("Stack")), slotTag.getInt("Amount")));
        }
        configuredSlots = tag.getInt("ConfiguredSlots");
    }
}
