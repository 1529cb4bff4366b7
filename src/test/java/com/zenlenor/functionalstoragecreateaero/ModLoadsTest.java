/*
 * Tests the mod's startup. Constructing FunctionalStorageCreateAero on a mod bus only defers
 * registration. The item and fluid storage types exist after RegisterEvent under their registry
 * names. The mapping from drawer block to type appears only once the common setup's queued work
 * runs.
 */
package com.zenlenor.functionalstoragecreateaero;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;
import com.simibubi.create.api.registry.CreateRegistries;
import com.zenlenor.functionalstorage.block.Drawer;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class ModLoadsTest {

    @Test
    void modRegistersBothTypesAndMapsDrawerBlocksToThem() {
        IEventBus modBus = BusBuilder.builder().build();
        new FunctionalStorageCreateAero(modBus);
        // Before RegisterEvent the deferred holders have no value, so get throws.
        assertThrows(NullPointerException.class, FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE::get);
        assertThrows(NullPointerException.class, FunctionalStorageCreateAero.FLUID_DRAWER_STORAGE_TYPE::get);

        modBus.post(new RegisterEvent());
        var itemType = FunctionalStorageCreateAero.DRAWER_STORAGE_TYPE.get();
        var fluidType = FunctionalStorageCreateAero.FLUID_DRAWER_STORAGE_TYPE.get();
        assertSame(itemType, CreateRegistries.MOUNTED_ITEM_STORAGE_TYPE.get("functionalstoragecreateaero:functional_drawer"));
        assertSame(fluidType, CreateRegistries.MOUNTED_FLUID_STORAGE_TYPE.get("functionalstoragecreateaero:functional_fluid_drawer"));

        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        Drawer<?> drawer = new Drawer<>(List.of());
        // Posting the setup event alone maps nothing; the mapping happens in runQueuedWork.
        assertNull(MountedItemStorageType.REGISTRY.get(drawer));
        setup.runQueuedWork();
        assertSame(itemType, MountedItemStorageType.REGISTRY.get(drawer));
        assertSame(fluidType, MountedFluidStorageType.REGISTRY.get(drawer));
        // Blocks that are not drawers stay unmapped for both storage kinds.
        assertNull(MountedItemStorageType.REGISTRY.get(new Block()));
        assertNull(MountedFluidStorageType.REGISTRY.get(new Block()));
    }
}
