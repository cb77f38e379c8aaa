/*
 * Applies a player's stored toggle mode when they right-click an item frame. With no mode, and
 * when the config enables container passthrough, it instead opens the container the frame hangs
 * on. The mode is read from MemoryDataManager, where MainCommand's togglemode sets it, and it is
 * dropped when the player quits.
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
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerListener implements Listener {

  /**
   * HIGHEST priority with ignoreCancelled means this runs after most listeners, and not at all
   * when an earlier one has cancelled the click.
   */
  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
    // Ignore fake event
    if(event instanceof FakePlayerInteractEntityEvent) {
      return;
    }

    // Process only main hand
    EquipmentSlot hand = event.getHand();
    // The interact event can fire once per hand; skipping the off-hand call means one click
    // toggles only once.
    if(hand.equals(EquipmentSlot.OFF_HAND)) {
      return;
    }

    // Check if item frame is clicked
    Entity entity = event.getRightClicked();
    if(!(entity instanceof ItemFrame)) {
      return;
    }

    // Check player's toggle mode
    Player player = event.getPlayer();
    ItemFrame itemFrame = (ItemFrame) entity;
    Map.Entry<EToggleType, ChatColor> toggleType = MemoryDataManager.getInstance().getPlayerToggleMode(player);
    if(toggleType != null) {
      // Cancelling stops the frame's normal click behaviour, such as rotating its item, while the
      // mode is applied instead.
      event.setCancelled(true);
      if(toggleType.getKey().equals(EToggleType.VISIBILITY)) {
        itemFrame.setVisible(!itemFrame.isVisible());
        Common.tell(player, Common.getLanguage("Toggle Visibility", true).replace("%status%", (itemFrame.isVisible() ? Common.getLanguage("Toggle Visibility On", false) : Common.getLanguage("Toggle Visibility Off", false)) ) );
      }
      else if(toggleType.getKey().equals(EToggleType.GLOW)) {
        if(itemFrame.isGlowing()) {
          GlowHelper.removeGlow(itemFrame);
        }
        else {
          // The color is the one stored with the mode when togglemode glow was run.
          GlowHelper.setGlowing(itemFrame, toggleType.getValue());
        }
        Common.tell(player, Common.getLanguage("Toggle Glow", true).replace("%status%", (itemFrame.isGlowing() ? Common.getLanguage("Toggle Glow On", false) : Common.getLanguage("Toggle Glow Off", false)) ) );
      }
      return;
    }

    // Check if container passthrough is enabled
    if(!InvisibleItemFrames.getInstance().getConfig().getBoolean("Container Passthrough.Enabled")) {
      return;
    }

    // Check item frame's visibility type
    String type = InvisibleItemFrames.getInstance().getConfig().getString("Container Passthrough.Type");
    // Type VISIBLE limits passthrough to visible frames, and INVISIBLE to invisible ones; any
    // other value allows both.
    if((type.equalsIgnoreCase("VISIBLE") && !itemFrame.isVisible()) || (type.equalsIgnoreCase("INVISIBLE") && itemFrame.isVisible())) {
      return;
    }

    // Check player's passthrough mode
    String mode = InvisibleItemFrames.getInstance().getConfig().getString("Container Passthrough.Mode");
    // Mode SHIFTING requires the player to be sneaking, and STANDING requires them not to be; any
    // other value allows both.
    if((mode.equalsIgnoreCase("SHIFTING") && !player.isSneaking()) || (mode.equalsIgnoreCase("STANDING") && player.isSneaking())) {
      return;
    }

    // Get block behind the item frame, check if it's a container and open inventory to player if so
    Block attachedBlock = itemFrame.getLocation().getBlock().getRelative(itemFrame.getAttachedFace());
    BlockState blockState = attachedBlock.getState();
    if(blockState instanceof Container) {
      // A container that BlockLocker locks against the player stays closed.
      if(BlockLockerManager.getInstance().isEnabled() && !BlockLockerManager.getInstance().isBlockAllowed(player, attachedBlock)) {
        return;
      }
      // The click is cancelled before the inventory opens, so the frame itself is not used.
      event.setCancelled(true);
      Container container = (Container) blockState;
      player.openInventory(container.getInventory());
    }
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onPlayerQuit(PlayerQuitEvent event) {
    // Dropping the entry on quit means a player who rejoins starts with no toggle mode.
    MemoryDataManager.getInstance().removePlayerFromToggleMode(event.getPlayer());
  }
}
