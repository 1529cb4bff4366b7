/*
 * Tests that mounted item and fluid drawer storages survive a codec round trip, push their state
 * into the client copy of the drawer on sync, and mark themselves dirty only on executed changes.
 * saveAndLoad encodes into a plain map and decodes a new storage. sync places a client block
 * entity in a fresh level, presents it on a contraption at a local position and calls afterSync
 * there. big, chain, drawer, water and lava come from the two mounted storage tests.
 */
package com.zenlenor.functionalstoragecreateaero;

import static com.zenlenor.functionalstoragecreateaero.DrawerMountedStorageTest.*;
import static com.zenlenor.functionalstoragecreateaero.FluidDrawerMountedStorageTest.*;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.SIMULATE;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.api.contraption.storage.SyncedMountedStorage;
import com.simibubi.create.content.contraptions.Contraption;
import com.zenlenor.functionalstorage.block.tile.FluidDrawerTile;
import com.zenlenor.functionalstorage.block.tile.ItemControllableDrawerTile;
import com.zenlenor.functionalstorage.fluid.BigFluidHandler;
import com.zenlenor.functionalstorage.inventory.BigInventoryHandler;
import com.zenlenor.functionalstorage.inventory.CompactingInventoryHandler;
import com.zenlenor.functionalstoragecreateaero.storage.FunctionalDrawerMountedStorage;
import com.zenlenor.functionalstoragecreateaero.storage.FunctionalFluidDrawerMountedStorage;

import java.util.HashMap;
import java.util.Map;

import loader.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SaveAndSyncTest {

    @BeforeAll
    static void load() {
        Start.load();
    }

    /**
     * Returns the decoded copy, so later calls act only on state that went through the codec.
     */
    static <T> T saveAndLoad(MapCodec<T> codec, T storage) {
        Map<String, Object> plain = new HashMap<>();
        codec.encode(storage, plain);
        return codec.decode(plain);
    }

    /** Syncs to a contraption whose client copy of the drawer, placed in a level, is the given block entity. */
    static void sync(SyncedMountedStorage storage, BlockEntity clientCopy) {
        BlockPos local = new BlockPos(0, 1, 0);
        new Level().setBlock(local, null, clientCopy);
        Contraption contraption = new Contraption();
        // afterSync finds the client copy through presentedBlockEntities at this local position.
        contraption.presentedBlockEntities.put(local, clientCopy);
        storage.afterSync(contraption, local);
    }

    @Test
    void mountedDrawersAreSavedLoadedAndSyncedToTheClientCopy() {
        BigInventoryHandler items = big(INGOT, 10);
        items.multiplier = 2;
        items.locked = true;
        var standard = saveAndLoad(FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE.get().codec, FunctionalDrawerMountedStorage.fromBigInventory(items));
        // Multiplier 2 still doubles the base 64 to 128 after the round trip.
        assertEquals(128, standard.getSlotLimit(0));
        standard.extractItem(0, 4, false);
        standard.extractItem(0, 6, false);
        // Lock also survives: emptied slot 0 still refuses sticks, and the client copy gets the
        // ingot with amount 0.
        assertEquals(3, standard.insertItem(0, new ItemStack(STICK, 3), false).getCount());
        BigInventoryHandler standardClient = new BigInventoryHandler(2);
        sync(standard, new ItemControllableDrawerTile<>(standardClient));
        assertSame(INGOT, standardClient.getStoredStacks().get(0).getStack().getItem());
        assertEquals(0, standardClient.getStoredStacks().get(0).getAmount());

        var compacting = FunctionalDrawerMountedStorage.fromCompactingInventory(chain(3, 90));
        compacting.extractItem(1, 1, false);
        compacting = saveAndLoad(FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE.get().codec, compacting);
        // Taking one ingot from 90 nuggets leaves 81, which reads as 9 ingots. The limit 5184 is
        // 64 blocks of 81 nuggets.
        assertEquals(9, compacting.getStackInSlot(1).getCount());
        assertEquals(5184, compacting.getSlotLimit(2));
        CompactingInventoryHandler compactingClient = new CompactingInventoryHandler(3);
        sync(compacting, new ItemControllableDrawerTile<>(compactingClient));
        assertEquals(81, compactingClient.getAmount());
        assertEquals(9, compactingClient.getResultList().get(1).getNeeded());

        BigFluidHandler tanks = drawer(FluidStack.EMPTY, FluidStack.EMPTY);
        tanks.voided = true;
        var fluid = FunctionalFluidDrawerMountedStorage.fromHandler(tanks, new Level());
        fluid.fill(lava(700), EXECUTE);
        fluid = saveAndLoad(FunctionalStorageCreateAero.FLUID_DRAWER_STORAGE_TYPE.get().codec, fluid);
        // The voided drawer, saved with 700 lava, still takes all 500 more, and the client tank
        // shows a full 1000.
        assertEquals(500, fluid.fill(lava(500), EXECUTE));
        BigFluidHandler fluidClient = new BigFluidHandler(2, 0);
        sync(fluid, new FluidDrawerTile(fluidClient));
        assertEquals(1000, fluidClient.getFluidInTank(0).getAmount());
        assertEquals(1000, fluidClient.capacity);
    }

    @Test
    void onlyExecutedChangesMarkDirty() {
        var items = FunctionalDrawerMountedStorage.fromBigInventory(big(INGOT, 64));
        // A simulated insert, and an executed insert that the slot refuses because it already
        // holds its limit of 64, both leave the storage clean.
        items.insertItem(0, new ItemStack(INGOT, 1), true);
        items.insertItem(0, new ItemStack(INGOT, 1), false);
        assertFalse(items.isDirty());
        items.extractItem(0, 1, false);
        assertTrue(items.isDirty());
        items.markClean();
        assertFalse(items.isDirty());

        var fluid = FunctionalFluidDrawerMountedStorage.fromHandler(new BigFluidHandler(1, 100), new Level());
        fluid.fill(water(100), SIMULATE);
        assertFalse(fluid.isDirty());
        fluid.fill(water(100), EXECUTE);
        assertTrue(fluid.isDirty());
        fluid.markClean();
        // After markClean, filling the already full 100 tank with 1 more changes nothing, so the
        // storage stays clean.
        fluid.fill(water(1), EXECUTE);
        assertFalse(fluid.isDirty());
    }
}
