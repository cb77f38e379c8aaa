/*
 * Reacts to players clicking and hitting item frames. A right-click passes through three stages in
 * turn. A player in toggle mode, as recorded in MemoryDataManager, flips the frame's visibility or
 * glow instead of interacting. Otherwise the click may open the container behind the frame, and
 * finally, with automatic toggling on, an empty frame that receives an item is made invisible. A
 * hit that knocks the item out makes the frame visible again on the next tick, and toggle mode is
 * dropped when the player quits. Behaviour is read from the plugin config on every event.
 */
package dev.privoto.invisibleitemframes.listeners;

import dev.privoto.invisibleitemframes.InvisibleItemFrames;
import dev.privoto.invisibleitemframes.enums.EToggleType;
import dev.privoto.invisibleitemframes.events.FakePlayerInteractEntityEvent;
import dev.privoto.invisibleitemframes.managers.BlockLockerManager;
import dev.privoto.invisibleitemframes.managers.MemoryDataManager;
import dev.privoto.invisibleitemframes.utils.Common;
import dev.privoto.invisibleitemframes.utils.GlowHelper;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // Events of the plugin's own fake subtype are passed over untouched.
        if(event instanceof FakePlayerInteractEntityEvent) return;

        EquipmentSlot hand = event.getHand();
        // Off-hand events are skipped, so each click is handled through the main-hand event only.
        if(hand.equals(EquipmentSlot.OFF_HAND)) return;

        Entity entity = event.getRightClicked();
        if(!(entity instanceof ItemFrame)) return;

        Player player = event.getPlayer();
        ItemFrame itemFrame = (ItemFrame) entity;

        // Built once and reused as the text of all three debug lines below.
        String debugMessage = "Handing interaction for itemframe %itemframe_location% for player %player_uuid% (%player_name%)"
                .replace("%itemframe_location%", itemFrame.getLocation().toString())
                .replace("%player_uuid%", player.getUniqueId().toString())
                .replace("%player_name%", player.getName());

        // Order matters: a click in toggle mode cancels the event and only toggles the frame;
        // passthrough may cancel the event, and automatic toggling still runs afterwards.
        Common.debugToConsole("Interact Mode", debugMessage);
        this.handleInteractMode(event, player, itemFrame);
        if(event.isCancelled()) return;

        Common.debugToConsole("Container passthrough", debugMessage);
        this.handleContainerPassthrough(event, player, itemFrame);

        Common.debugToConsole("Automatic toggling", debugMessage);
        this.handleAutomaticToggling(event, player, itemFrame);
    }

    /**
     * Runs at MONITOR and skips cancelled hits, so a frame is only rechecked when the damage
     * actually went through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity entity = event.getEntity();
        if(!(entity instanceof ItemFrame)) return;

        ItemFrame itemFrame = (ItemFrame) entity;

        if(InvisibleItemFrames.getInstance().getConfig().getBoolean("Automatic Toggling")) {

            boolean wasEmpty = itemFrame.getItem().getType().isAir();
            // Only a frame that held an item can lose it to this hit; an already empty frame is
            // left as it is.
            if(!wasEmpty) {

                // Check on the next tick whether the item has been removed
                Bukkit.getScheduler().runTask(InvisibleItemFrames.getInstance(), () -> {

                    boolean isStillEmpty = itemFrame.getItem().getType().isAir();
                    if(isStillEmpty) {
                        itemFrame.setVisible(true);
                    }
                });
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Dropping the UUID here keeps toggle mode from carrying over to the player's next session
        // and keeps departed players out of the map.
        MemoryDataManager.getInstance().removePlayerFromToggleMode(event.getPlayer());
    }

    private void handleInteractMode(PlayerInteractEntityEvent event, Player player, ItemFrame itemFrame) {
        Map.Entry<EToggleType, ChatColor> toggleMode = MemoryDataManager.getInstance().getPlayerToggleMode(player);
        // A null entry means the player is not in toggle mode, so the event is left alone and the
        // later stages run normally.
        if(toggleMode == null) return;

        // Cancelling stops the vanilla effect of the click, such as rotating or filling the frame,
        // and makes onPlayerInteractEntity return after this stage.
        event.setCancelled(true);

        if(toggleMode.getKey().equals(EToggleType.VISIBILITY)) {
            itemFrame.setVisible(!itemFrame.isVisible());
            // The status text is picked from the frame's state after the flip, so it reports the
            // new visibility.
            Common.tell(player, Common.getLanguage("Toggle Visibility", true)
                    .replace("%status%", itemFrame.isVisible() ? Common.getLanguage("Toggle Visibility On", false) : Common.getLanguage("Toggle Visibility Off", false)));
            return;
        }

        if(toggleMode.getKey().equals(EToggleType.GLOW)) {
            if(itemFrame.isGlowing()) {
                GlowHelper.removeGlow(itemFrame);
            } else  {
                // The colour comes from the toggle-mode entry and may be null, since
                // addPlayerToToggleMode accepts null.
                GlowHelper.setGlowing(itemFrame, toggleMode.getValue());
            }

            // As with visibility, the status is read from the frame after the change.
            Common.tell(player, Common.getLanguage("Toggle Glow", true)
                    .replace("%status%", itemFrame.isGlowing() ? Common.getLanguage("Toggle Glow On", false) : Common.getLanguage("Toggle Glow Off", false)));
        }
    }

    private void handleContainerPassthrough(PlayerInteractEntityEvent event, Player player, ItemFrame itemFrame) {
        if(InvisibleItemFrames.getInstance().getConfig().getBoolean("Container Passthrough.Enabled")) {

            String type = InvisibleItemFrames.getInstance().getConfig().getString("Container Passthrough.Type");
            // Type VISIBLE limits passthrough to visible frames and INVISIBLE limits it to
            // invisible ones; any other value accepts both. With Type INVISIBLE, a visible frame
            // returns here.
            if((type.equalsIgnoreCase("VISIBLE") && !itemFrame.isVisible()) || (type.equalsIgnoreCase("INVISIBLE") && itemFrame.isVisible())) {
                return;
            }

            String mode = InvisibleItemFrames.getInstance().getConfig().getString("Container Passthrough.Mode");
            // Mode SHIFTING requires sneaking and STANDING requires not sneaking; any other value
            // allows both.
            if((mode.equalsIgnoreCase("SHIFTING") && !player.isSneaking()) || (mode.equalsIgnoreCase("STANDING") && player.isSneaking())) {
                return;
            }

            // The attached face points from the frame toward the block it hangs on, so this is the
            // block behind the frame.
            Block attachedBlock = itemFrame.getLocation().getBlock().getRelative(itemFrame.getAttachedFace());
            BlockState blockState = attachedBlock.getState();
            // Only block states that hold an inventory qualify; any other block leaves the click
            // to the later stages.
            if(blockState instanceof Container) {

                // Blacklist entries are compared with the material name, such as CHEST, exactly
                // and case-sensitively.
                if(InvisibleItemFrames.getInstance().getConfig().getStringList("Container Passthrough.Blacklist").contains(attachedBlock.getType().toString())) return;
                // When BlockLocker is present, a player it denies gets the normal frame
                // interaction instead of the container.
                if(BlockLockerManager.getInstance().isEnabled() && !BlockLockerManager.getInstance().isBlockAllowed(player, attachedBlock)) return;

                // Cancelling keeps the frame from rotating or taking an item while the inventory
                // opens.
                event.setCancelled(true);
                Container container = (Container) blockState;

                player.openInventory(container.getInventory());
            }
        }
    }

    private void handleAutomaticToggling(PlayerInteractEntityEvent event, Player player, ItemFrame itemFrame) {
        if(InvisibleItemFrames.getInstance().getConfig().getBoolean("Automatic Toggling")) {

            // Only an empty frame is watched, because the item a click places is checked for on
            // the next tick, not in this event.
            boolean wasEmpty = itemFrame.getItem().getType().isAir();
            if(wasEmpty) {

                // Check on the next tick whether an item has been placed
                Bukkit.getScheduler().runTask(InvisibleItemFrames.getInstance(), () -> {

                    boolean isStillEmpty = itemFrame.getItem().getType().isAir();
                    if(!isStillEmpty) {
                        // Hiding the frame once it holds an item pairs with
                        // onEntityDamageByEntity, which shows it again when the item is knocked
                        // out.
                        itemFrame.setVisible(false);
                    }
                });
            }
        }
    }
}
