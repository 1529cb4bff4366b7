// Stand-in for the storage mod's ender drawer block entity.
package com.zenlenor.functionalstorage.block.tile;

public class EnderDrawerTile extends ItemControllableDrawerTile<EnderDrawerTile> {

    public EnderDrawerTile(Object storage) {
        super(storage);
    }
}
