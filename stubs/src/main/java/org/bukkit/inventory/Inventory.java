/*
 * Stand-in for an inventory: the slots a container keeps.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    private final Material type;
    private final ItemStack[] contents;

    public Inventory(Material type, int size) {
        this.type = type;
        this.contents = new ItemStack[size];
    }

    public int getSize() { return contents.length; }

    @Override
    public String toString() { return type + " inventory with " + contents.length + " slots"; }
}
