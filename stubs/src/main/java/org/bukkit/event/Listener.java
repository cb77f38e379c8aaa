/*
 * Stand-in for the mark of a class whose methods handle events.
 */
package org.bukkit.event;

public interface Listener {
}
