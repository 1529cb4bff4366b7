// Stand-in for the storage mod's Drawer block: one hit shape a slot, and a click picks the slot with getHit.
package com.zenlenor.functionalstorage.block;

import com.hrznstudio.titanium.block.BasicBlock;
import com.hrznstudio.titanium.util.RayTraceUtils;
import com.zenlenor.functionalstorage.block.tile.ControllableDrawerTile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Drawer<T> extends BasicBlock {

    private final List<VoxelShape> hitShapes;

    public Drawer(List<VoxelShape> hitShapes) {
        this.hitShapes = hitShapes;
    }

    public List<VoxelShape> getHitShapes(BlockState state) {
        return hitShapes;
    }

    @Override
    public boolean hasIndividualRenderVoxelShape() {
        return true;
    }

    @Override
    public List<VoxelShape> getBoundingBoxes(BlockState state, Level level, BlockPos pos) {
        return hitShapes;
    }

    /** Its own ray trace, then the slot whose shape holds the hit, or -1. */
    public int getHit(BlockState state, Level level, Player player) {
        if (RayTraceUtils.rayTraceSimple(level, player, 32, 0) instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            Vec3 local = hit.getLocation().subtract(hit.getBlockPos().getX(), hit.getBlockPos().getY(), hit.getBlockPos().getZ());
            for (int slot = 0; slot < hitShapes.size(); slot++) {
                for (AABB box : hitShapes.get(slot).toAabbs()) {
                    if (box.contains(local)) {
                        return slot;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns nothing here, unlike Minecraft's useWithoutItem, which gives back an
     * InteractionResult telling the game whether the click was handled.
     */
    public void useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        activate(level, pos, getHit(state, level, player));
    }

    public void attack(BlockState state, Level level, BlockPos pos, Player player) {
        activate(level, pos, getHit(state, level, player));
    }

    private static void activate(Level level, BlockPos pos, int slot) {
        if (level.getBlockEntity(pos) instanceof ControllableDrawerTile<?> tile) {
            tile.onSlotActivated(slot);
        }
    }
}
