/*
 * Stand-in for Minecraft's particle types: the one the plugin shows.
 */
package org.bukkit;

public enum Particle {
    VILLAGER_HAPPY
}
