/*
 * Answers the same lookups with plain Bukkit calls. It finds the looked-at block first and scans
 * the entities around it, and it filters a nearby-entity scan down to item frames.
 */
package dev.privoto.invisibleitemframes.implementations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;

public class SpigotImplementation implements IServerImplementation {

    @Override
    public Entity getLookingAtEntity(Player player) {
        // Ray-traces up to 32 blocks for the first block hit. With no block in range there is
        // nothing to scan, so null is returned.
        Block targetBlock = player.getTargetBlockExact(32);
        if(targetBlock == null) return null;

        // Search a box slightly larger than the targeted block for an item frame
        for(Entity entity : targetBlock.getWorld().getNearbyEntities(targetBlock.getLocation(), 1.05, 1.05, 1.05)) {

            // Returns the first frame in the order the world yields them. If none is in the box,
            // the loop ends and the method returns null.
            if(entity instanceof ItemFrame) {
                return entity;
            }

        }

        return null;
    }

    @Override
    public Collection<ItemFrame> getNearbyItemFrames(Location location, double radius) {
        // The radius is the half-size on every axis, so the search covers a cube, not a sphere;
        // radius 2 spans 4 blocks per side.
        Collection<Entity> entities = location.getWorld().getNearbyEntities(location, radius, radius, radius);
        return entities.stream().filter(e -> (e instanceof ItemFrame)).map(ItemFrame.class::cast).collect(Collectors.toCollection(ArrayList::new));
    }
}
