// The start: does the loader's part for the mod (build the mod bus, construct the @Mod class, post
// registration and common setup, run the queued work), then prints what Create's registries answer.
package loader;

import com.simibubi.create.api.contraption.storage.fluid.MountedFluidStorageType;
import com.simibubi.create.api.contraption.storage.item.MountedItemStorageType;
import com.zenlenor.functionalstorage.block.Drawer;
import com.zenlenor.functionalstoragecreateaero.FunctionalStorageCreateAero;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Start {

    public static void main(String[] arguments) {
        load();
        for (Block block : List.of(new Drawer<>(List.of()), new Block())) {
            String name = block.getClass().getSimpleName();
            System.out.println(name + " -> item storage: " + MountedItemStorageType.REGISTRY.get(block) + ", fluid storage: " + MountedFluidStorageType.REGISTRY.get(block));
        }
    }

    /** Loads the mod as NeoForge would. */
    public static void load() {
        IEventBus modBus = BusBuilder.builder().build();
        new FunctionalStorageCreateAero(modBus);
        modBus.post(new RegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
    }
}
