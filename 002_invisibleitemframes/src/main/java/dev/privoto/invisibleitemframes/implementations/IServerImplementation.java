/*
 * Abstracts the two server-dependent lookups the plugin needs: the entity a player is looking at,
 * which may be null, and the item frames around a location.
 */
package dev.privoto.invisibleitemframes.implementations;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public interface IServerImplementation {

    @Nullable
    Entity getLookingAtEntity(Player player);

    Collection<ItemFrame> getNearbyItemFrames(Location location, double radius);
}
