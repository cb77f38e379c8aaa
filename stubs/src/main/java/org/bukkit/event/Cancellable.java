/*
 * Stand-in for an event that listeners may cancel, so the server does not do what it stands for.
 */
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
