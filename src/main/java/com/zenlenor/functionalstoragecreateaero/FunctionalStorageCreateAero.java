/*
 * Registers item and fluid mounted-storage types with Create's contraption registries and makes
 * Create use them for every Drawer block. The constructor attaches both DeferredRegisters to the
 * mod event bus so their entries exist once registry events fire. During common setup, providers
 * that map blocks to those types are added, and by then the held types can be read with get().
 */
package com.zenlenor.functionalstoragecreateaero;

import com.zenlenor.functionalstorage.block.Drawer;
import com.zenlenor.functionalstoragecreateaero.storage.FunctionalDrawerMountedStorageType;
import com.zenlenor.functionalstoragecreateaero.storage.FunctionalFluidDrawerMountedStorageType;
import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;
import com.simibubi.create.api.registry.CreateRegistries;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("functionalstoragecreateaero")
public final class FunctionalStorageCreateAero {

    public static final String MOD_ID = "functionalstoragecreateaero";

    private static final DeferredRegister<MountedItemStorageType<?>> MOUNTED_ITEM_STORAGE_TYPES =
            DeferredRegister.create(CreateRegistries.MOUNTED_ITEM_STORAGE_TYPE, MOD_ID);

    private static final DeferredRegister<MountedFluidStorageType<?>> MOUNTED_FLUID_STORAGE_TYPES =
            DeferredRegister.create(CreateRegistries.MOUNTED_FLUID_STORAGE_TYPE, MOD_ID);

    /**
     * Registered under MOD_ID, so this entry's id is
     * functionalstoragecreateaero:functional_drawer. The fluid type below follows the same
     * pattern.
     */
    public static final DeferredHolder<MountedItemStorageType<?>, FunctionalDrawerMountedStorageType> DRAWER_STORAGE_TYPE =
            MOUNTED_ITEM_STORAGE_TYPES.register("functional_drawer", FunctionalDrawerMountedStorageType::new);

    public static final DeferredHolder<MountedFluidStorageType<?>, FunctionalFluidDrawerMountedStorageType> FLUID_DRAWER_STORAGE_TYPE =
            MOUNTED_FLUID_STORAGE_TYPES.register("functional_fluid_drawer", FunctionalFluidDrawerMountedStorageType::new);

    public FunctionalStorageCreateAero(IEventBus modEventBus) {
        // Both registers must be attached here, at construction, or their entries are never
        // created and the get() calls in commonSetup fail.
        MOUNTED_ITEM_STORAGE_TYPES.register(modEventBus);
        MOUNTED_FLUID_STORAGE_TYPES.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers each provider registration to the main thread after parallel setup.
        // Each provider answers null for any block that is not a Drawer, so only drawers get these
        // types.
        event.enqueueWork(() ->
                MountedItemStorageType.REGISTRY.registerProvider(
                        block -> block instanceof Drawer ? DRAWER_STORAGE_TYPE.get() : null
                )
        );
        event.enqueueWork(() ->
                MountedFluidStorageType.REGISTRY.registerProvider(
                        block -> block instanceof Drawer ? FLUID_DRAWER_STORAGE_TYPE.get() : null
                )
        );
    }
}
