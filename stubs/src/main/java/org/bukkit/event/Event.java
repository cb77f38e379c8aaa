/*
 * Stand-in for the base of every event the server hands to listeners.
 */
package org.bukkit.event;

/**
 * No HandlerList here, unlike Bukkit, where every event declares one.
 */
public class Event {
}
