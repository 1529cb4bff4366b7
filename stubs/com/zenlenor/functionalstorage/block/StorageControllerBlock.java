// Stand-in for the storage mod's storage controller block.
package com.zenlenor.functionalstorage.block;

import net.minecraft.world.level.block.Block;

public class StorageControllerBlock extends Block {
}
