package com.zenlenor.functionalstoragecreateaero;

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

    static final BlockPos LOCAL = new BlockPos(0, 1, 0);

    @BeforeAll
    static void load() {
        Start.load();
    }

    static <T> T roundTrip(MapCodec<T> codec, T storage) {
        Map<String, Object> plain = new HashMap<>();
        codec.encode(storage, plain);
        return codec.decode(plain);
    }

    /** Syncs the storage to a contraption whose client copy of the drawer is the given block entity. */
    static void sync(SyncedMountedStorage storage, BlockEntity clientCopy) {
        new Level().setBlock(LOCAL, null, clientCopy);
        Contraption contraption = new Contraption();
        contraption.presentedBlockEntities.put(LOCAL, clientCopy);
        storage.afterSync(contraption, LOCAL);
    }

    @Test
    void mountedDrawersAreSavedAndSyncedToTheClientCopy() {
        var items = DrawerMountedStorageTest.big(DrawerMountedStorageTest.INGOT, 10);
        items.multiplier = 2;
        items.locked = true;
        items.getStoredStacks().get(1).stack = new ItemStack(DrawerMountedStorageTest.STICK, 1);
        items.getStoredStacks().get(1).amount = 4;
        var standard = FunctionalDrawerMountedStorage.fromBigInventory(items);
        standard.insertItem(0, new ItemStack(DrawerMountedStorageTest.INGOT, 5), false);
        var standardCopy = roundTrip(FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE.get().codec, standard);
        assertEquals(15, standardCopy.getStackInSlot(0).getCount());
        assertEquals(4, standardCopy.getStackInSlot(1).getCount());
        assertEquals(128, standardCopy.getSlotLimit(0));
        standardCopy.extractItem(0, 15, false);
        assertEquals(2, standardCopy.insertItem(0, new ItemStack(DrawerMountedStorageTest.STICK, 2), false).getCount());
        BigInventoryHandler standardClient = new BigInventoryHandler(2);
        sync(standard, new ItemControllableDrawerTile<>(standardClient));
        assertEquals(15, standardClient.getStoredStacks().get(0).getAmount());
        assertSame(DrawerMountedStorageTest.STICK, standardClient.getStoredStacks().get(1).getStack().getItem());

        var compacting = FunctionalDrawerMountedStorage.fromCompactingInventory(DrawerMountedStorageTest.chain(3, 90));
        compacting.extractItem(1, 1, false);
        var compactingCopy = roundTrip(FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE.get().codec, compacting);
        assertEquals(81, compactingCopy.getStackInSlot(2).getCount());
        assertEquals(9, compactingCopy.getStackInSlot(1).getCount());
        assertEquals(576, compactingCopy.getSlotLimit(1));
        CompactingInventoryHandler compactingClient = new CompactingInventoryHandler(3);
        sync(compactingCopy, new ItemControllableDrawerTile<>(compactingClient));
        assertEquals(81, compactingClient.getAmount());
        assertEquals(9, compactingClient.getResultList().get(1).getNeeded());

        var tanks = FluidDrawerMountedStorageTest.drawer(FluidStack.EMPTY, FluidStack.EMPTY);
        tanks.voided = true;
        var fluid = FunctionalFluidDrawerMountedStorage.fromHandler(tanks, new Level());
        fluid.fill(FluidDrawerMountedStorageTest.lava(700), EXECUTE);
        var fluidCopy = roundTrip(FunctionalStorageCreateAero.FLUID_DRAWER_STORAGE_TYPE.get().codec, fluid);
        assertEquals(700, fluidCopy.getFluidInTank(0).getAmount());
        assertEquals(1000, fluidCopy.getTankCapacity(0));
        assertEquals(500, fluidCopy.fill(FluidDrawerMountedStorageTest.lava(500), EXECUTE));
        BigFluidHandler fluidClient = new BigFluidHandler(2, 0);
        sync(fluidCopy, new FluidDrawerTile(fluidClient));
        assertEquals(1000, fluidClient.getFluidInTank(0).getAmount());
        assertEquals(1000, fluidClient.capacity);
    }

    @Test
    void onlyExecutedChangesMarkDirty() {
        var items = FunctionalDrawerMountedStorage.fromBigInventory(DrawerMountedStorageTest.big(DrawerMountedStorageTest.INGOT, 64));
        items.insertItem(0, new ItemStack(DrawerMountedStorageTest.INGOT, 1), true);
        items.insertItem(0, new ItemStack(DrawerMountedStorageTest.INGOT, 1), false);
        assertFalse(items.isDirty());
        items.extractItem(0, 1, false);
        assertTrue(items.isDirty());
        items.markClean();
        assertFalse(items.isDirty());

        var fluid = FunctionalFluidDrawerMountedStorage.fromHandler(new BigFluidHandler(1, 100), new Level());
        fluid.fill(FluidDrawerMountedStorageTest.water(100), SIMULATE);
        assertFalse(fluid.isDirty());
        fluid.fill(FluidDrawerMountedStorageTest.water(100), EXECUTE);
        assertTrue(fluid.isDirty());
        fluid.markClean();
        fluid.fill(FluidDrawerMountedStorageTest.water(1), EXECUTE);
        assertFalse(fluid.isDirty());
    }
}
