// Stand-in for Titanium's TileEntityLocatorInstance: finds a block entity by position in the player's level.
package com.hrznstudio.titanium.network.locator.instance;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class TileEntityLocatorInstance {

    private BlockPos blockPos;

    public TileEntityLocatorInstance(BlockPos blockPos) {
        this.blockPos = blockPos;
    }

    public Optional<?> locale(Player player) {
        return Optional.ofNullable(player.level().getBlockEntity(blockPos));
    }
}
