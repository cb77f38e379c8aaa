/*
 * Stand-in for the block and item types the plugin and its tries use. A container's type says
 * how many slots its inventory has.
 */
package org.bukkit;

public enum Material {
    AIR(0), STONE(0), DIRT(0), OAK_PLANKS(0), GLASS(0),
    CHEST(27), TRAPPED_CHEST(27), BARREL(27), SHULKER_BOX(27), DISPENSER(9), DROPPER(9), HOPPER(5), FURNACE(3),
    DIAMOND(0), APPLE(0), COMPASS(0), FILLED_MAP(0);

    private final int containerSize;

    Material(int containerSize) {
        this.containerSize = containerSize;
    }

    public boolean isAir() { return this == AIR; }

    /** Slots of the inventory a block of this type keeps; 0 where it is no container. */
    public int getContainerSize() { return containerSize; }
}
