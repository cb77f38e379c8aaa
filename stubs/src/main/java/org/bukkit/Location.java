/*
 * Stand-in for a position in a world, with the direction (yaw and pitch) an entity faces there.
 */
package org.bukkit;

import java.util.Collection;
import java.util.Locale;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYaw() { return yaw; }

    public float getPitch() { return pitch; }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Location add(double addX, double addY, double addZ) {
        x += addX;
        y += addY;
        z += addZ;
        return this;
    }

    /** Paper's lookup: the entities of one type in a box with this half size around the location. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> clazz, double radius) {
        return world.getNearbyEntities(this, radius, radius, radius).stream().filter(clazz::isInstance)
                .map(entity -> (T) entity).collect(Collectors.toList());
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        // This stub rounds coordinates to two places and prints only the world's name, whereas
        // Bukkit's Location prints the full numbers and the world object.
        return String.format(Locale.ROOT, "Location{world=%s,x=%.2f,y=%.2f,z=%.2f,pitch=%.1f,yaw=%.1f}",
                world.getName(), x, y, z, pitch, yaw);
    }
}
