// Stand-in for Create's registries of mounted storage types.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;

import net.minecraft.core.Registry;

public final class CreateRegistries {

    /**
     * Registry objects here, where Create exposes registry keys.
     */
    public static final Registry<MountedItemStorageType<?>> MOUNTED_ITEM_STORAGE_TYPE = new Registry<>();
    public static final Registry<MountedFluidStorageType<?>> MOUNTED_FLUID_STORAGE_TYPE = new Registry<>();
}
