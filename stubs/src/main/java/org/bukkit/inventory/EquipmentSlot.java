/*
 * Stand-in for the hands a player interacts with.
 */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
