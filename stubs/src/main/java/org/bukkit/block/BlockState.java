/*
 * Stand-in for a snapshot of a block.
 */
package org.bukkit.block;

/**
 * Empty here; Bukkit's BlockState also has type, location and update.
 */
public class BlockState {
}
