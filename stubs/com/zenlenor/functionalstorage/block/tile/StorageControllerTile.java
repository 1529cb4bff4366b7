// Stand-in for the storage mod's storage controller block entity: the packed positions of its drawers.
package com.zenlenor.functionalstorage.block.tile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class StorageControllerTile<T> extends BlockEntity {

    private final ConnectedDrawers connectedDrawers = new ConnectedDrawers();

    public ConnectedDrawers getConnectedDrawers() {
        return connectedDrawers;
    }

    public void markForUpdate() {
        setChanged();
    }

    public static class ConnectedDrawers {

        private final List<Long> connectedDrawers = new ArrayList<>();
        public final List<ControllableDrawerTile<?>> drawers = new ArrayList<>();
        private Level level;

        public List<Long> getConnectedDrawers() {
            return connectedDrawers;
        }

        public void setLevel(Level level) {
            this.level = level;
        }

        /** Finds the drawer block entities at the linked positions in its level. */
        public void rebuild() {
            drawers.clear();
            for (long packed : connectedDrawers) {
                if (level.getBlockEntity(BlockPos.of(packed)) instanceof ControllableDrawerTile<?> drawer) {
                    drawers.add(drawer);
                }
            }
        }
    }
}
