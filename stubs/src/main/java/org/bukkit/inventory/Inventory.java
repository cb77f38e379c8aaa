/*
 * Stand-in for an inventory: the slots a container keeps.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds no items, only a type and size, unlike Bukkit's.
 */
public class Inventory {
    private final Material type;
    private final int size;

    public Inventory(Material type, int size) {
        this.type = type;
        this.size = size;
    }

    @Override
    public String toString() { return type + " inventory with " + size + " slots"; }
}
