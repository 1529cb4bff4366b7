/*
 * Tests the item storage Create mounts for a drawer on a contraption. Start.load sets up the
 * registrations, then mount looks up the type registered for the drawer block and builds storage
 * from a block entity. A standard drawer shows one slot per stored stack, and a compacting drawer
 * shows one slot per tier over a shared base amount. unmount writes the result back into a newly
 * placed tile's handler. The rules test pins capacity multipliers, void, lock, creative and the
 * denylist tag.
 */
package com.zenlenor.functionalstoragecreateaero;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.api.contraption.storage.item.MountedItemStorage;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;
import com.zenlenor.functionalstorage.block.Drawer;
import com.zenlenor.functionalstorage.block.tile.EnderDrawerTile;
import com.zenlenor.functionalstorage.block.tile.ItemControllableDrawerTile;
import com.zenlenor.functionalstorage.inventory.BigInventoryHandler;
import com.zenlenor.functionalstorage.inventory.CompactingInventoryHandler;
import com.zenlenor.functionalstorage.util.CompactingUtil.Result;
import com.zenlenor.functionalstorage.util.StorageTags;

import java.util.List;

import loader.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DrawerMountedStorageTest {

    static final Item BLOCK = new Item("iron_block", 64);
    static final Item INGOT = new Item("iron_ingot", 64);
    static final Item NUGGET = new Item("iron_nugget", 64);
    static final Item STICK = new Item("stick", 64);
    static final Level LEVEL = new Level();
    static final BlockState STATE = new BlockState(new Drawer<>(List.of()));
    static final BlockPos POS = new BlockPos(1, 2, 3);

    @BeforeAll
    static void load() {
        Start.load();
    }

    /**
     * Returns whatever the registered type builds; null means the type does not accept that block
     * entity.
     */
    static MountedItemStorage mount(BlockEntity blockEntity) {
        return MountedItemStorageType.REGISTRY.get(STATE.getBlock()).mount(LEVEL, STATE, POS, blockEntity);
    }

    static MountedItemStorage mount(Object handler) {
        return mount(new ItemControllableDrawerTile<>(handler));
    }

    /**
     * A two-slot standard handler whose first slot holds amount of item and whose second slot is
     * left unset.
     */
    static BigInventoryHandler big(Item item, int amount) {
        BigInventoryHandler handler = new BigInventoryHandler(2);
        handler.getStoredStacks().get(0).stack = new ItemStack(item, 1);
        handler.getStoredStacks().get(0).amount = amount;
        return handler;
    }

    /**
     * A three-slot compacting handler filled from the bottom. With three tiers it holds block,
     * ingot and nugget with needed 81, 9 and 1. With two tiers it holds only ingot and nugget in
     * slots 1 and 2. amount counts nuggets, and parent is always the block.
     */
    static CompactingInventoryHandler chain(int tiers, int amount) {
        CompactingInventoryHandler handler = new CompactingInventoryHandler(3);
        List<Result> results = List.of(new Result(new ItemStack(BLOCK, 1), 81), new Result(new ItemStack(INGOT, 1), 9), new Result(new ItemStack(NUGGET, 1), 1));
        for (int tier = 0; tier < tiers; tier++) {
            // tier + 3 - tiers puts tier 0 of a two-tier chain in slot 1, so every chain ends with
            // the nugget in slot 2.
            handler.resultList.set(tier + 3 - tiers, results.get(tier + 3 - tiers));
        }
        handler.amount = amount;
        handler.parent = new ItemStack(BLOCK, 1);
        return handler;
    }

    @Test
    void standardDrawerRidesTheContraptionAndComesBack() {
        BigInventoryHandler handler = big(INGOT, 10);
        handler.getStoredStacks().get(1).stack = new ItemStack(STICK, 1);
        handler.getStoredStacks().get(1).amount = 5;
        MountedItemStorage storage = mount(handler);

        // 6 ingots join the 10 in slot 0 and 3 of the 5 sticks leave slot 1, so the placed handler
        // gets 16 and 2.
        assertTrue(storage.insertItem(0, new ItemStack(INGOT, 6), false).isEmpty());
        assertEquals(3, storage.extractItem(1, 3, false).getCount());
        assertEquals(16, storage.getStackInSlot(0).getCount());

        BigInventoryHandler placed = new BigInventoryHandler(2);
        storage.unmount(LEVEL, STATE, POS, new ItemControllableDrawerTile<>(placed));
        assertSame(INGOT, placed.getStoredStacks().get(0).getStack().getItem());
        assertEquals(16, placed.getStoredStacks().get(0).getAmount());
        assertSame(STICK, placed.getStoredStacks().get(1).getStack().getItem());
        assertEquals(2, placed.getStoredStacks().get(1).getAmount());

        // An ender drawer tile and a plain block entity both mount to null, so the contraption
        // carries no storage for them.
        assertNull(mount(new EnderDrawerTile(handler)));
        assertNull(mount(new BlockEntity()));
    }

    @Test
    void compactingDrawerSharesOneBaseUnitTotal() {
        MountedItemStorage storage = mount(chain(3, 90));
        assertTrue(storage.insertItem(1, new ItemStack(INGOT, 2), false).isEmpty());
        assertEquals(5, storage.extractItem(2, 5, false).getCount());
        // Totals in nuggets: 90 plus 2 ingots of 9 is 108, minus 5 is 103. The slots read 103/81 =
        // 1 block, 103/9 = 11 ingots and 103 nuggets.
        assertEquals(List.of(1, 11, 103), List.of(storage.getStackInSlot(0).getCount(), storage.getStackInSlot(1).getCount(), storage.getStackInSlot(2).getCount()));

        CompactingInventoryHandler placed = new CompactingInventoryHandler(3);
        storage.unmount(LEVEL, STATE, POS, new ItemControllableDrawerTile<>(placed));
        assertEquals(103, placed.getAmount());
        assertSame(BLOCK, placed.getParent().getItem());
        assertEquals(3, placed.configuredSlots);
        assertEquals(List.of(81, 9, 1), placed.getResultList().stream().map(Result::getNeeded).toList());
        assertEquals(List.of(BLOCK, INGOT, NUGGET), placed.getResultList().stream().map(result -> result.getResult().getItem()).toList());
    }

    @Test
    void drawerRules() {
        BigInventoryHandler upgraded = big(INGOT, 150);
        upgraded.multiplier = 2.5F;
        // The slot limit is 64 times the multiplier 2.5, which is 160.
        assertEquals(160, mount(upgraded).getSlotLimit(0));

        upgraded.voided = true;
        MountedItemStorage voided = mount(upgraded);
        // With void on, a third slot appears. Ingots put into slot 0 or the extra slot are all
        // taken, while the count stays capped at 160. Sticks, which the drawer does not hold, come
        // back.
        assertEquals(3, voided.getSlots());
        assertTrue(voided.insertItem(0, new ItemStack(INGOT, 20), false).isEmpty());
        assertEquals(160, voided.getStackInSlot(0).getCount());
        assertTrue(voided.insertItem(2, new ItemStack(INGOT, 20), false).isEmpty());
        assertEquals(7, voided.insertItem(2, new ItemStack(STICK, 7), false).getCount());

        BigInventoryHandler locked = big(INGOT, 5);
        locked.locked = true;
        MountedItemStorage lockedStorage = mount(locked);
        // Once emptied, locked slot 0 keeps its item, so sticks are refused and ingots accepted.
        lockedStorage.extractItem(0, 5, false);
        assertEquals(4, lockedStorage.insertItem(0, new ItemStack(STICK, 4), false).getCount());
        assertTrue(lockedStorage.insertItem(0, new ItemStack(INGOT, 4), false).isEmpty());

        BigInventoryHandler creative = big(INGOT, 100);
        creative.creative = true;
        MountedItemStorage creativeStorage = mount(creative);
        // Creative drawers hand out full stacks without running down and report Integer.MAX_VALUE.
        assertEquals(64, creativeStorage.extractItem(0, 64, false).getCount());
        assertEquals(64, creativeStorage.extractItem(0, 64, false).getCount());
        assertEquals(Integer.MAX_VALUE, creativeStorage.getStackInSlot(0).getCount());

        StorageTags.DRAWER_STORAGE_DENYLIST.values.add(STICK);
        MountedItemStorage plain = mount(big(INGOT, 0));
        // A denylisted item is refused by both insertItem and isItemValid. The static list is
        // cleared afterwards so later mounts see it empty.
        assertEquals(3, plain.insertItem(1, new ItemStack(STICK, 3), false).getCount());
        assertFalse(plain.isItemValid(1, new ItemStack(STICK, 1)));
        StorageTags.DRAWER_STORAGE_DENYLIST.values.clear();

        // Setting 500 keeps only the slot limit of 64.
        plain.setStackInSlot(0, new ItemStack(INGOT, 500));
        assertEquals(64, plain.getStackInSlot(0).getCount());

        CompactingInventoryHandler doubled = chain(3, 0);
        doubled.multiplier = 2;
        // Compacting limits count nuggets: 64 blocks of 81 times multiplier 2 is 10368, and a
        // two-tier chain tops out at 64 ingots of 9, which is 576.
        assertEquals(10368, mount(doubled).getSlotLimit(2));
        assertEquals(576, mount(chain(2, 0)).getSlotLimit(2));

        MountedItemStorage emptied = mount(chain(3, 9));
        // 9 nuggets make 1 ingot, so taking it empties the chain. Slot 2 then reads empty and
        // rejects even nuggets.
        assertEquals(1, emptied.extractItem(1, 1, false).getCount());
        assertTrue(emptied.getStackInSlot(2).isEmpty());
        assertFalse(emptied.isItemValid(2, new ItemStack(NUGGET, 1)));
    }
}
