/*
 * A PlayerInteractEntityEvent subtype that adds no state of its own. PlayerListener returns early
 * on any event of this type, so such events skip the plugin's frame handling.
 */
package dev.privoto.invisibleitemframes.events;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class FakePlayerInteractEntityEvent extends PlayerInteractEntityEvent {

    public FakePlayerInteractEntityEvent(Player who, Entity clickedEntity, EquipmentSlot hand) {
        super(who, clickedEntity, hand);
    }
}
