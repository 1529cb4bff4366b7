/*
 * Tests the fluid storage Create mounts for a fluid drawer, using the item tests' level, state and
 * position. drawer builds a two-tank handler with capacity 1000. fill and drain run on the mounted
 * storage, and unmount writes tanks, filters and capacity into the placed tile's handler. The
 * rules test covers fill order, locking with filters, void, creative, the denylist tag,
 * out-of-range capacity and a tank-count mismatch on unmount.
 */
package com.zenlenor.functionalstoragecreateaero;

import static com.zenlenor.functionalstoragecreateaero.DrawerMountedStorageTest.LEVEL;
import static com.zenlenor.functionalstoragecreateaero.DrawerMountedStorageTest.POS;
import static com.zenlenor.functionalstoragecreateaero.DrawerMountedStorageTest.STATE;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorage;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.zenlenor.functionalstorage.block.tile.FluidDrawerTile;
import com.zenlenor.functionalstorage.fluid.BigFluidHandler;
import com.zenlenor.functionalstorage.util.StorageTags;

import loader.Start;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FluidDrawerMountedStorageTest {

    static final Fluid WATER = new Fluid("water");
    static final Fluid LAVA = new Fluid("lava");

    @BeforeAll
    static void load() {
        Start.load();
    }

    static MountedFluidStorage mount(BlockEntity blockEntity) {
        return MountedFluidStorageType.REGISTRY.get(STATE.getBlock()).mount(LEVEL, STATE, POS, blockEntity);
    }

    static MountedFluidStorage mount(BigFluidHandler handler) {
        return mount(new FluidDrawerTile(handler));
    }

    /**
     * Two tanks of 1000 each, prefilled with the given stacks; FluidStack.EMPTY leaves a tank
     * empty.
     */
    static BigFluidHandler drawer(FluidStack first, FluidStack second) {
        BigFluidHandler handler = new BigFluidHandler(2, 1000);
        handler.getTankList()[0].setFluid(first);
        handler.getTankList()[1].setFluid(second);
        return handler;
    }

    static FluidStack water(int amount) {
        return new FluidStack(WATER, amount);
    }

    static FluidStack lava(int amount) {
        return new FluidStack(LAVA, amount);
    }

    @Test
    void fluidDrawerRidesTheContraptionAndComesBack() {
        BigFluidHandler handler = drawer(FluidStack.EMPTY, FluidStack.EMPTY);
        // The lava filter on tank 1 must survive the trip to the placed handler.
        handler.getFilterStack()[1] = lava(1);
        MountedFluidStorage storage = mount(handler);
        assertEquals(600, storage.fill(water(600), EXECUTE));
        assertEquals(300, storage.fill(lava(300), EXECUTE));
        // Water takes empty tank 0, lava goes to tank 1, and 200 water is drained, leaving 400 and
        // 300.
        assertEquals(200, storage.drain(water(200), EXECUTE).getAmount());

        BigFluidHandler placed = new BigFluidHandler(2, 0);
        storage.unmount(LEVEL, STATE, POS, new FluidDrawerTile(placed));
        assertSame(WATER, placed.getFluidInTank(0).getFluid());
        assertEquals(400, placed.getFluidInTank(0).getAmount());
        assertSame(LAVA, placed.getFluidInTank(1).getFluid());
        assertEquals(300, placed.getFluidInTank(1).getAmount());
        assertSame(LAVA, placed.getFilterStack()[1].getFluid());
        // Capacity 1000 comes from the mounted drawer and replaces the placed handler's 0.
        assertEquals(1000, placed.capacity);
        assertNull(mount(new BlockEntity()));
    }

    @Test
    void fluidDrawerRules() {
        MountedFluidStorage sorted = mount(drawer(FluidStack.EMPTY, lava(100)));
        // Lava tops up the tank already holding lava before any empty tank, so tank 0 stays empty.
        sorted.fill(lava(50), EXECUTE);
        assertEquals(150, sorted.getFluidInTank(1).getAmount());
        assertTrue(sorted.getFluidInTank(0).isEmpty());
        // A drain by amount takes from one tank only, so asking for 500 yields 100 rather than
        // 200.
        assertEquals(100, mount(drawer(water(100), lava(100))).drain(500, EXECUTE).getAmount());

        BigFluidHandler locked = drawer(FluidStack.EMPTY, water(100));
        locked.locked = true;
        locked.getFilterStack()[1] = water(1);
        MountedFluidStorage lockedStorage = mount(locked);
        // Locked: the water filter on tank 1 refuses lava, and tank 0, empty and unfiltered,
        // refuses water as well.
        assertEquals(0, lockedStorage.fill(lava(10), EXECUTE));
        assertFalse(lockedStorage.isFluidValid(0, water(10)));
        // Draining all 100 empties tank 1, but its water filter keeps it open to water, so 10 goes
        // back there.
        lockedStorage.drain(100, EXECUTE);
        assertEquals(10, lockedStorage.fill(water(10), EXECUTE));
        assertEquals(10, lockedStorage.getFluidInTank(1).getAmount());
        BigFluidHandler lockedTwo = drawer(water(100), lava(100));
        lockedTwo.locked = true;
        MountedFluidStorage lockedTwoStorage = mount(lockedTwo);
        // On a locked drawer with no filters, the first drain takes the water and the next returns
        // lava.
        lockedTwoStorage.drain(100, EXECUTE);
        assertSame(LAVA, lockedTwoStorage.drain(100, EXECUTE).getFluid());

        BigFluidHandler voided = drawer(water(900), FluidStack.EMPTY);
        voided.voided = true;
        MountedFluidStorage voidStorage = mount(voided);
        // Void accepts all 500 though only 100 fit, and the tank stops at its capacity of 1000.
        assertEquals(500, voidStorage.fill(water(500), EXECUTE));
        assertEquals(1000, voidStorage.getFluidInTank(0).getAmount());

        BigFluidHandler creative = drawer(water(5), FluidStack.EMPTY);
        creative.creative = true;
        MountedFluidStorage creativeStorage = mount(creative);
        // Creative tanks report Integer.MAX_VALUE for both capacity and contents, and drains of
        // 4000 never run them down.
        assertEquals(Integer.MAX_VALUE, creativeStorage.getTankCapacity(0));
        assertEquals(Integer.MAX_VALUE, creativeStorage.getFluidInTank(0).getAmount());
        assertEquals(4000, creativeStorage.drain(4000, EXECUTE).getAmount());
        assertEquals(4000, creativeStorage.drain(4000, EXECUTE).getAmount());

        StorageTags.FLUID_DRAWER_STORAGE_DENYLIST.values.add(LAVA);
        // A denylisted fluid fills nothing. Clearing the static tag afterwards keeps it from
        // reaching other tests.
        assertEquals(0, mount(drawer(FluidStack.EMPTY, FluidStack.EMPTY)).fill(lava(10), EXECUTE));
        StorageTags.FLUID_DRAWER_STORAGE_DENYLIST.values.clear();

        // A negative capacity reads as 0.
        assertEquals(0, mount(new BigFluidHandler(1, -5)).getTankCapacity(0));

        BigFluidHandler threeTanks = new BigFluidHandler(3, 7);
        // Unmounting two tanks onto a three-tank handler changes nothing: its tanks stay empty and
        // its capacity stays 7.
        mount(drawer(water(100), lava(100))).unmount(LEVEL, STATE, POS, new FluidDrawerTile(threeTanks));
        assertTrue(threeTanks.getFluidInTank(0).isEmpty());
        assertEquals(7, threeTanks.capacity);
    }
}
