/*
 * Stand-in for an entity of the stand-in world: where it stands and whether it glows.
 */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private boolean glowing;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() { return uniqueId; }

    public EntityType getType() { return type; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public boolean isGlowing() { return glowing; }

    public void setGlowing(boolean flag) { glowing = flag; }

    /** Whether a point lies in what the entity takes up in a player's line of sight; only frames do here. */
    boolean contains(double x, double y, double z) { return false; }
}
