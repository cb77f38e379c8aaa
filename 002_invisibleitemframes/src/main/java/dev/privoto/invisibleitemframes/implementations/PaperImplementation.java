/*
 * Serves both lookups straight from Paper's API. It returns the entity in the player's line of
 * sight within 32 blocks, and the entities of type ItemFrame within the given radius of a
 * location.
 */
package dev.privoto.invisibleitemframes.implementations;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;

public class PaperImplementation implements IServerImplementation{

    @Override
    public Entity getLookingAtEntity(Player player) {
        return player.getTargetEntity(32);
    }

    @Override
    public Collection<ItemFrame> getNearbyItemFrames(Location location, double radius) {
        return location.getNearbyEntitiesByType(ItemFrame.class, radius);
    }
}
