/*
 * Copies a drawer's contents into a contraption inventory, answers item-handler slot calls against
 * that copy, and writes it back into the drawer block entity when the block is unmounted or the
 * client syncs. There are two modes over the same lists. In plain mode each slot keeps its own
 * item and count. In compacting mode all slots share one total, counted in base units and held in
 * the first entry of amounts, and each slot has its own ratio in needed. Every change sets dirty
 * so the sync layer pushes the new state, and markClean clears it.
 */
package com.zenlenor.functionalstoragecreateaero.storage;

import com.zenlenor.functionalstorage.block.tile.ItemControllableDrawerTile;
import com.zenlenor.functionalstorage.inventory.BigInventoryHandler;
import com.zenlenor.functionalstorage.inventory.CompactingInventoryHandler;
import com.zenlenor.functionalstorage.util.CompactingUtil;
import com.zenlenor.functionalstorage.util.StorageTags;
import com.zenlenor.functionalstoragecreateaero.FunctionalStorageCreateAero;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.api.contraption.storage.SyncedMountedStorage;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.content.contraptions.Contraption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class FunctionalDrawerMountedStorage extends MountedItemStorage implements SyncedMountedStorage {

    /**
     * The group passes the decoded values to the constructor by position, so the field order here
     * must match the constructor's parameter order.
     */
    public static final MapCodec<FunctionalDrawerMountedStorage> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items").forGetter(s -> s.items),
            Codec.INT.listOf().fieldOf("amounts").forGetter(s -> s.amounts),
            Codec.INT.listOf().fieldOf("needed").forGetter(s -> s.needed),
            ItemStack.OPTIONAL_CODEC.fieldOf("parent").forGetter(s -> s.parent),
            Codec.FLOAT.fieldOf("multiplier").forGetter(s -> s.multiplier),
            Codec.BOOL.fieldOf("compacting").forGetter(s -> s.compacting),
            Codec.BOOL.fieldOf("void").forGetter(s -> s.voided),
            Codec.BOOL.fieldOf("locked").forGetter(s -> s.locked),
            Codec.BOOL.fieldOf("creative").forGetter(s -> s.creative)
    ).apply(i, FunctionalDrawerMountedStorage::new));

    /**
     * Template stacks with a count of one per slot; an empty stack marks an unconfigured slot.
     */
    private final List<ItemStack> items;
    /**
     * Plain mode keeps one count per slot, parallel to items; compacting mode keeps a single
     * entry, the shared total in base units.
     */
    private final List<Integer> amounts;
    /**
     * Compacting only: the number of base units that make one item of each slot; empty in plain
     * mode.
     */
    private final List<Integer> needed;
    private final ItemStack parent;
    private final float multiplier;
    private final boolean compacting;
    private final boolean voided;
    private final boolean locked;
    private final boolean creative;
    /**
     * Not part of the codec, so a decoded storage starts clean.
     */
    private boolean dirty;

    /**
     * The lists are copied into new ArrayLists so that the set calls below always work on mutable
     * lists owned by this object.
     */
    private FunctionalDrawerMountedStorage(List<ItemStack> items, List<Integer> amounts, List<Integer> needed, ItemStack parent, float multiplier, boolean compacting, boolean voided, boolean locked, boolean creative) {
        super(FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE.get());
        this.items = copyItems(items);
        this.amounts = new ArrayList<>(amounts);
        this.needed = new ArrayList<>(needed);
        this.parent = normalized(parent);
        this.multiplier = multiplier;
        this.compacting = compacting;
        this.voided = voided;
        this.locked = locked;
        this.creative = creative;
    }

    /**
     * Plain drawer: one item and count for each stored stack, with no ratios and no parent.
     */
    public static FunctionalDrawerMountedStorage fromBigInventory(BigInventoryHandler handler) {
        var items = new ArrayList<ItemStack>();
        var amounts = new ArrayList<Integer>();

        for (var stored : handler.getStoredStacks()) {
            items.add(normalized(stored.getStack()));
            amounts.add(stored.getAmount());
        }

        return new FunctionalDrawerMountedStorage(items, amounts, List.of(), ItemStack.EMPTY, handler.getMultiplier(), false, handler.isVoid(), handler.isLocked(), handler.isCreative());
    }

    /**
     * Ratios are raised to at least 1 so the divisions by needed never divide by zero; the
     * handler's single amount becomes the shared total.
     */
    public static FunctionalDrawerMountedStorage fromCompactingInventory(CompactingInventoryHandler handler) {
        var items = new ArrayList<ItemStack>();
        var needed = new ArrayList<Integer>();
        for (CompactingUtil.Result result : handler.getResultList()) {
            items.add(normalized(result.getResult()));
            needed.add(Math.max(1, result.getNeeded()));
        }

        return new FunctionalDrawerMountedStorage(items, new ArrayList<>(List.of(handler.getAmount())), needed, handler.getParent(), handler.getMultiplier(), true, handler.isVoid(), handler.isLocked(), handler.isCreative());
    }

    @Override
    public void unmount(Level level, BlockState state, BlockPos pos, @Nullable BlockEntity blockEntity) {
        applyTo(blockEntity, level.registryAccess());
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        // The void slot (index items.size()) and out-of-range indices cannot be set.
        if (!isPhysicalSlot(slot)) {
            return;
        }

        if (compacting) {
            setCompactingStack(slot, stack);
        } else {
            setBigStack(slot, stack);
        }
        dirty = true;
    }

    @Override
    public int getSlots() {
        // Void drawers report one extra trailing slot past the physical ones.
        return items.size() + (voided ? 1 : 0);
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        if (!isPhysicalSlot(slot)) {
            return ItemStack.EMPTY;
        }

        var stack = items.get(slot);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Creative reports an endless count; compacting turns the shared total into this slot's
        // items, e.g. 100 base units with needed 9 gives 11.
        var count = creative ? Integer.MAX_VALUE : compacting ? compactingAmount() / compactingNeeded(slot) : amounts.get(slot);
        return stack.copyWithCount(count);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // Order matters: denylisted stacks are refused first, then void or creative drawers
        // swallow any stack matching a configured item, and only then is real room checked.
        if (stack.isEmpty() || stack.is(StorageTags.DRAWER_STORAGE_DENYLIST)) {
            return stack;
        }
        // && binds tighter than ||, so this reads (void slot and matching) or (creative and
        // matching).
        if (isVoidSlot(slot) && isVoidValid(stack) || (creative && isVoidValid(stack))) {
            return ItemStack.EMPTY;
        }
        if (!isPhysicalSlot(slot) || !matchesSlot(slot, stack)) {
            return stack;
        }

        return compacting ? insertCompacting(slot, stack, simulate) : insertBig(slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0 || !isPhysicalSlot(slot) || items.get(slot).isEmpty()) {
            return ItemStack.EMPTY;
        }

        return compacting ? extractCompacting(slot, amount, simulate) : extractBig(slot, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        // For compacting, e.g. multiplier 1 with three configured slots gives 5184 base units, so
        // a slot with needed 9 is limited to 576.
        if (creative || isVoidSlot(slot)) {
            return Integer.MAX_VALUE;
        }
        if (!isPhysicalSlot(slot)) {
            return 0;
        }
        if (compacting) {
            return clampToInt(Math.floor(compactingTotalCapacity() / compactingNeeded(slot)));
        }

        var item = items.get(slot);
        // An empty plain slot is sized as if it held a 64-stack item.
        return bigSlotLimit(item.isEmpty() ? 64 : item.getMaxStackSize());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        if (stack.isEmpty() || stack.is(StorageTags.DRAWER_STORAGE_DENYLIST)) {
            return false;
        }
        if (isVoidSlot(slot)) {
            return isVoidValid(stack);
        }
        // A compacting drawer takes items only once at least one slot is configured.
        return isPhysicalSlot(slot) && (!compacting || isCompactingSetup());
    }

    private ItemStack insertBig(int slot, ItemStack stack, boolean simulate) {
        var currentAmount = amounts.get(slot);
        var limit = bigSlotLimit(stack.getMaxStackSize());
        // Example: multiplier 2 and stack size 64 give a limit of 128; with 120 stored and 16
        // offered, 8 go in and 8 come back, unless the drawer voids, which destroys the excess.
        var inserted = Math.min(Math.max(0, limit - currentAmount), stack.getCount());
        if (!simulate && inserted > 0) {
            if (items.get(slot).isEmpty()) {
                // The first insert into an empty slot fixes that slot's item type.
                items.set(slot, normalized(stack));
            }
            amounts.set(slot, currentAmount + inserted);
            dirty = true;
        }
        return inserted == stack.getCount() || voided ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - inserted);
    }

    private ItemStack insertCompacting(int slot, ItemStack stack, boolean simulate) {
        var needed = compactingNeeded(slot);
        // Products are computed in long to avoid int overflow.
        var requested = (long) stack.getCount() * needed;
        var available = Math.max(0L, (long) Math.floor(compactingTotalCapacity()) - compactingAmount());
        var inserted = Math.min(available, requested);
        // Rounds down to whole items: with 20 units free, needed 9 and 5 offered, 45 is requested,
        // 20 fits, 18 is kept, so 2 items go in.
        inserted = (inserted / needed) * needed;
        var insertedItems = clampToInt(inserted / needed);
        if (!simulate && inserted > 0L) {
            setCompactingAmount(clampToInt(compactingAmount() + inserted));
            dirty = true;
        }
        return insertedItems == stack.getCount() || voided ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - insertedItems);
    }

    private ItemStack extractBig(int slot, int amount, boolean simulate) {
        var currentAmount = amounts.get(slot);
        // Extraction is capped by the amount requested, the amount stored and the slot limit.
        var extracted = Math.min(Math.min(amount, currentAmount), getSlotLimit(slot));
        if (extracted <= 0) {
            return ItemStack.EMPTY;
        }

        var result = items.get(slot).copyWithCount(extracted);
        // Creative drawers hand out copies without ever using up their stock.
        if (!simulate && !creative) {
            var newAmount = currentAmount - extracted;
            amounts.set(slot, newAmount);
            // A locked slot keeps its item type as a filter after it is emptied.
            if (newAmount == 0 && !locked) {
                items.set(slot, ItemStack.EMPTY);
            }
            dirty = true;
        }
        return result;
    }

    private ItemStack extractCompacting(int slot, int amount, boolean simulate) {
        var needed = compactingNeeded(slot);
        var maxItems = compactingAmount() / needed;
        var extracted = Math.min(Math.min(amount, maxItems), getSlotLimit(slot));
        if (extracted <= 0) {
            return ItemStack.EMPTY;
        }

        var result = items.get(slot).copyWithCount(extracted);
        if (!simulate && !creative) {
            // Each extracted item removes its ratio's worth of base units from the shared total.
            setCompactingAmount(compactingAmount() - extracted * needed);
            if (compactingAmount() == 0 && !locked) {
                // Once the shared total reaches zero in an unlocked drawer, every slot is cleared
                // and every ratio is reset to 1, which unconfigures the whole drawer.
                for (int i = 0; i < items.size(); i++) {
                    items.set(i, ItemStack.EMPTY);
                    this.needed.set(i, 1);
                }
            }
            dirty = true;
        }
        return result;
    }

    private void setBigStack(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            amounts.set(slot, 0);
            if (!locked) {
                items.set(slot, ItemStack.EMPTY);
            }
            return;
        }
        // Stacks that don't match are ignored; the count is clamped to the slot limit.
        if (matchesSlot(slot, stack)) {
            items.set(slot, normalized(stack));
            amounts.set(slot, Math.min(stack.getCount(), bigSlotLimit(stack.getMaxStackSize())));
        }
    }

    private void setCompactingStack(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            setCompactingAmount(0);
            if (!locked) {
                for (int i = 0; i < items.size(); i++) {
                    items.set(i, ItemStack.EMPTY);
                    needed.set(i, 1);
                }
            }
            return;
        }
        if (matchesSlot(slot, stack)) {
            // Setting any one slot rewrites the shared total, and so changes the counts of all
            // slots, capped at total capacity.
            var newAmount = (long) stack.getCount() * compactingNeeded(slot);
            setCompactingAmount(clampToInt(Math.min(newAmount, (long) Math.floor(compactingTotalCapacity()))));
        }
    }

    private boolean matchesSlot(int slot, ItemStack stack) {
        var current = items.get(slot);
        if (compacting) {
            // Compacting slots only match once configured; an empty plain slot accepts any item
            // unless the drawer is locked.
            return !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack);
        }
        return current.isEmpty() ? !locked : ItemStack.isSameItemSameComponents(current, stack);
    }

    private boolean isVoidValid(ItemStack stack) {
        // A stack counts as matching if it matches any slot, not only the one targeted.
        return items.stream().anyMatch(item -> ItemStack.isSameItemSameComponents(item, stack));
    }

    private boolean isCompactingSetup() {
        return items.stream().anyMatch(item -> !item.isEmpty());
    }

    private int compactingAmount() {
        return amounts.isEmpty() ? 0 : amounts.getFirst();
    }

    private void setCompactingAmount(int amount) {
        if (amounts.isEmpty()) {
            amounts.add(Math.max(0, amount));
        } else {
            amounts.set(0, Math.max(0, amount));
        }
    }

    private int compactingNeeded(int slot) {
        // Reads the ratio of one slot, at least 1, so callers can divide by it.
        return Math.max(1, needed.get(slot));
    }

    // Total capacity in base units; a two-tier compacting setup holds less than a three-tier one.
    private double compactingTotalCapacity() {
        var slotCount = items.stream().filter(item -> !item.isEmpty()).count();
        // Any configured count other than two, including zero or one, uses the larger base.
        return (slotCount == 2 ? 576D : 5184D) * multiplier;
    }

    private int bigSlotLimit(int maxStackSize) {
        // Example: multiplier 1.5 with stack size 16 gives 24.
        return clampToInt(Math.floor(multiplier * maxStackSize));
    }

    private boolean isPhysicalSlot(int slot) {
        return slot >= 0 && slot < items.size();
    }

    // Void drawers expose one extra trailing slot that swallows matching items.
    private boolean isVoidSlot(int slot) {
        return voided && slot == items.size();
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void markClean() {
        dirty = false;
    }

    @Override
    public void afterSync(Contraption contraption, BlockPos localPos) {
        // Refreshes the client-side drawer block entity so it shows the synced contents.
        var blockEntity = contraption.getBlockEntityClientSide(localPos);
        if (blockEntity != null && blockEntity.getLevel() != null) {
            applyTo(blockEntity, blockEntity.getLevel().registryAccess());
        }
    }

    private void applyTo(@Nullable BlockEntity blockEntity, HolderLookup.Provider provider) {
        // Block entities that are not drawers are left as they are.
        if (!(blockEntity instanceof ItemControllableDrawerTile<?> drawerTile)) {
            return;
        }

        var storage = drawerTile.getStorage();
        // The state is written back only when the mode matches the handler's kind; on a mismatch
        // nothing is written.
        if (!compacting && storage instanceof BigInventoryHandler bigHandler) {
            bigHandler.deserializeNBT(provider, serializeBigInventory(provider));
            blockEntity.setChanged();
        } else if (compacting && storage instanceof CompactingInventoryHandler compactHandler) {
            compactHandler.deserializeNBT(provider, serializeCompactingInventory(provider));
            blockEntity.setChanged();
        }
    }

    private CompoundTag serializeBigInventory(HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        var stacks = new CompoundTag();
        for (int i = 0; i < items.size(); i++) {
            var stackTag = new CompoundTag();
            // The handler's own key constants are used so its deserializeNBT reads this tag back.
            stackTag.put(BigInventoryHandler.STACK, items.get(i).saveOptional(provider));
            stackTag.putInt(BigInventoryHandler.AMOUNT, amounts.get(i));
            stacks.put(Integer.toString(i), stackTag);
        }
        tag.put(BigInventoryHandler.BIG_ITEMS, stacks);
        return tag;
    }

    private CompoundTag serializeCompactingInventory(HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        // "Amount" holds the shared total at the top level and each slot's ratio inside the
        // per-slot tags.
        tag.put("Parent", parent.saveOptional(provider));
        tag.putInt("Amount", compactingAmount());

        var stacks = new CompoundTag();
        int configured = 0;
        for (int i = 0; i < items.size(); i++) {
            var stackTag = new CompoundTag();
            stackTag.put("Stack", items.get(i).saveOptional(provider));
            stackTag.putInt("Amount", compactingNeeded(i));
            stacks.put(Integer.toString(i), stackTag);
            if (!items.get(i).isEmpty()) {
                configured++;
            }
        }
        tag.put("BigItems", stacks);
        // Counts only the slots whose item is not empty.
        tag.putInt("ConfiguredSlots", configured);
        return tag;
    }

    private static List<ItemStack> copyItems(List<ItemStack> source) {
        // Collects into an ArrayList so the result can be changed with set.
        return source.stream().map(FunctionalDrawerMountedStorage::normalized).collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
    }

    private static ItemStack normalized(ItemStack stack) {
        return stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
    }

    private static int clampToInt(double value) {
        // Negative values become 0 and values at or above Integer.MAX_VALUE become the maximum;
        // fractions are dropped by the cast.
        return value >= Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(0, (int) value);
    }

    private static int clampToInt(long value) {
        return value >= Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(0, (int) value);
    }
}
