/*
 * Stand-in for the entity types of the stand-in world.
 */
package org.bukkit.entity;

public enum EntityType {
    ITEM_FRAME, GLOW_ITEM_FRAME, PLAYER
}
