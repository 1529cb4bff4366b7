// Stand-in for the storage mod's item drawer block entity: the inventory handler it holds.
package com.zenlenor.functionalstorage.block.tile;

public class ItemControllableDrawerTile<T> extends ControllableDrawerTile<T> {

    private final Object storage;

    public ItemControllableDrawerTile(Object storage) {
        this.storage = storage;
    }

    public Object getStorage() {
        return storage;
    }
}
