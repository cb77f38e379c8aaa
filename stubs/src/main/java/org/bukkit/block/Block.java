/*
 * Stand-in for a block of the stand-in world: its place, its type and, for a container, the
 * inventory it keeps.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        inventory = type.getContainerSize() > 0 ? new Inventory(type, type.getContainerSize()) : null;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /**
     * For a block without an inventory this gives an empty BlockState with no type or place,
     * unlike Bukkit, whose state carries both.
     */
    public BlockState getState() {
        return inventory != null ? new Container(inventory) : new BlockState();
    }

    public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public String toString() { return type + " at " + x + " " + y + " " + z; }
}
