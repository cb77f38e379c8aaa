/*
 * Handles the invisibleitemframes command (alias itf), which has three subcommands. toggle flips
 * visibility or glow on the item frame the player is looking at. togglemode stores a per-player
 * mode in MemoryDataManager, which PlayerListener then applies on each frame click. scan marks
 * nearby frames with particles for a few seconds. execute checks the subcommand, the player
 * sender, permissions and arguments in that order, answers each failure with a language message,
 * and always returns true. tabComplete suggests the same subcommands, types, radii and glow
 * colors, filtered by what has been typed.
 */
package dev.privoto.invisibleitemframes.commands;

import dev.privoto.invisibleitemframes.InvisibleItemFrames;
import dev.privoto.invisibleitemframes.enums.EToggleType;
import dev.privoto.invisibleitemframes.events.FakePlayerInteractEntityEvent;
import dev.privoto.invisibleitemframes.managers.ImplementationManager;
import dev.privoto.invisibleitemframes.managers.MemoryDataManager;
import dev.privoto.invisibleitemframes.utils.Common;
import dev.privoto.invisibleitemframes.utils.GlowHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scheduler.BukkitRunnable;

public class MainCommand extends Command {

  /**
   * These are formatting codes, not colors: a glow color naming one of them is refused in execute
   * and left out of tab completion, so only real colors remain.
   */
  private static final List<ChatColor> IGNORED_CHAT_COLORS = Arrays.asList(ChatColor.BOLD, ChatColor.ITALIC, ChatColor.MAGIC, ChatColor.RESET, ChatColor.STRIKETHROUGH, ChatColor.UNDERLINE);

  public MainCommand() {
    super("invisibleitemframes");
    this.setAliases(Arrays.asList("itf"));
    this.setDescription("Plugin's main command");
  }

  @Override
  public boolean execute(final CommandSender sender, String commandLabel, String[] args) {
    // Check if there is args to process
    if(args.length < 1 || (!args[0].equalsIgnoreCase("toggle") && !args[0].equalsIgnoreCase("togglemode") && !args[0].equalsIgnoreCase("scan"))) {
      this.sendDefaultMessage(sender);
      return true;
    }

    // Ensure command sender is a player
    if(!(sender instanceof Player)) {
      Common.tell(sender, Common.getLanguage("Only Players", sender instanceof Player) );
      return true;
    }
    Player player = (Player) sender;

    // Check if command is requesting toggle
    final String togglePermissionVisibility = "invisibleitemframes.command.toggle.visibility";
    final String togglePermissionGlow = "invisibleitemframes.command.toggle.glow";
    if(args[0].equalsIgnoreCase("toggle")) {
      // Check player's permission
      if(!player.hasPermission(togglePermissionVisibility) && !player.hasPermission(togglePermissionGlow)) {
        Common.tell(sender, Common.getLanguage("No Permission", sender instanceof Player) );
        return true;
      }

      // Check if player is looking at an item frame
      Entity entity = ImplementationManager.getInstance().getServerImplementation().getLookingAtEntity(player);
      if(!(entity instanceof ItemFrame)) {
        Common.tell(sender, Common.getLanguage("Not Looking", sender instanceof Player) );
        return true;
      }
      ItemFrame itemFrame = (ItemFrame) entity;

      // Check if item frame is protected or not
      FakePlayerInteractEntityEvent fakePlayerInteractEntityEvent = new FakePlayerInteractEntityEvent(player, itemFrame, EquipmentSlot.HAND);
      if(!fakePlayerInteractEntityEvent.callEvent()) {
        return true;
      }

      // Check toggle type
      if(args.length < 2) {
        Common.tell(player, Common.getLanguage("Toggle No Type", sender instanceof Player) );
        return true;
      }
      EToggleType toggleType = null;
      try {
        // Upper-casing lets "glow" or "Visibility" match the enum constants; an unknown name
        // throws IllegalArgumentException, which is caught below.
        toggleType = EToggleType.valueOf(args[1].toUpperCase());
      }
      catch (IllegalArgumentException exception) {
        Common.tell(player, Common.getLanguage("Toggle Invalid Type", sender instanceof Player) );
        return true;
      }
      // Check if player has permission for requested toggle type
      if((toggleType.equals(EToggleType.VISIBILITY) && !player.hasPermission(togglePermissionVisibility)) ||
              (toggleType.equals(EToggleType.GLOW) && !player.hasPermission(togglePermissionGlow))) {
        Common.tell(player, Common.getLanguage("No Permission", sender instanceof Player) );
        return true;
      }

      // Check if color for glow was requested (if requested type is glow)
      ChatColor chatColor = null;
      // A color is only needed when the frame is about to start glowing; toggling a frame that
      // already glows removes the glow, and chatColor stays null.
      if(toggleType.equals(EToggleType.GLOW) && !itemFrame.isGlowing()) {
        if(args.length < 3) {
          Common.tell(player, Common.getLanguage("Toggle No Glow Color", sender instanceof Player) );
          return true;
        }

        try {
          chatColor = ChatColor.valueOf(args[2].toUpperCase());
          // Throwing here sends formatting codes such as BOLD to the same invalid-color reply as
          // an unknown name.
          if(IGNORED_CHAT_COLORS.contains(chatColor)) {
            throw new IllegalArgumentException();
          }
        }
        catch (IllegalArgumentException exception) {
          Common.tell(player, Common.getLanguage("Toggle Invalid Glow Color", sender instanceof Player) );
          return true;
        }
      }

      // Toggle item frame's visibility (if requested type is visibility)
      if(toggleType.equals(EToggleType.VISIBILITY)) {
        itemFrame.setVisible(!itemFrame.isVisible());
        // The status is read after the flip, so it names the new state: a visible frame becomes
        // invisible, and the Toggle Visibility Off text is shown.
        Common.tell(player, Common.getLanguage("Toggle Visibility", sender instanceof Player).replace("%status%", (itemFrame.isVisible() ? Common.getLanguage("Toggle Visibility On", false) : Common.getLanguage("Toggle Visibility Off", false)) ) );
        return true;
      }

      // Toggle item frame's glow status (if requested type is glow)
      if(toggleType.equals(EToggleType.GLOW)) {
        if(itemFrame.isGlowing()) {
          GlowHelper.removeGlow(itemFrame);
        }
        else {
          GlowHelper.setGlowing(itemFrame, chatColor);
        }
        // isGlowing is read after GlowHelper has changed the frame, so the message reports the
        // resulting glow state.
        Common.tell(player, Common.getLanguage("Toggle Glow", sender instanceof Player).replace("%status%", (itemFrame.isGlowing() ? Common.getLanguage("Toggle Glow On", false) : Common.getLanguage("Toggle Glow Off", false)) ) );
        return true;
      }
    }
    // Check if command is requesting togglemode
    else if(args[0].equalsIgnoreCase("togglemode")) {
      // Check player's permission
      if(!player.hasPermission("invisibleitemframes.command.togglemode.visibility") && !player.hasPermission("invisibleitemframes.command.togglemode.glow")) {
        Common.tell(player, Common.getLanguage("No Permission", sender instanceof Player) );
        return true;
      }

      // Check toggle type
      if(args.length < 2) {
        Common.tell(player, Common.getLanguage("Toggle Mode No Type", sender instanceof Player) );
        return true;
      }
      EToggleType toggleType = null;
      try {
        toggleType = EToggleType.valueOf(args[1].toUpperCase());
      }
      catch (IllegalArgumentException exception) {
        Common.tell(player, Common.getLanguage("Toggle Mode Invalid Type", sender instanceof Player) );
        return true;
      }
      // Check if player has permission for requested toggle type
      if((toggleType.equals(EToggleType.VISIBILITY) && !player.hasPermission("invisibleitemframes.command.togglemode.visibility")) ||
              (toggleType.equals(EToggleType.GLOW) && !player.hasPermission("invisibleitemframes.command.togglemode.glow"))) {
        Common.tell(player, Common.getLanguage("No Permission", sender instanceof Player) );
        return true;
      }

      // Check old toggle mode
      Map.Entry<EToggleType, ChatColor> oldMode = MemoryDataManager.getInstance().getPlayerToggleMode(player);
      boolean wasInMode = oldMode != null && oldMode.getKey().equals(toggleType);
      // Running togglemode for the mode the player is in turns it off, and no color is asked for;
      // a mode of the other type is replaced.
      if(wasInMode) {
        MemoryDataManager.getInstance().removePlayerFromToggleMode(player);
      }

      // Check if color for glow was requested (if requested type is glow)
      ChatColor chatColor = null;
      if(!wasInMode && toggleType.equals(EToggleType.GLOW)) {
        if(args.length < 3) {
          Common.tell(player, Common.getLanguage("Toggle Mode No Glow Color", sender instanceof Player) );
          return true;
        }

        try {
          chatColor = ChatColor.valueOf(args[2].toUpperCase());
          if(IGNORED_CHAT_COLORS.contains(chatColor)) {
            throw new IllegalArgumentException();
          }
        }
        catch (IllegalArgumentException exception) {
          Common.tell(player, Common.getLanguage("Toggle Mode Invalid Glow Color", sender instanceof Player) );
          return true;
        }
      }

      // Toggle player's mode
      if(!wasInMode) {
        // When wasInMode is true, the entry was already removed above, so nothing is added and the
        // message below reports Off.
        MemoryDataManager.getInstance().addPlayerToToggleMode(player, toggleType, chatColor);
      }
      Common.tell(player, Common.getLanguage("Toggle Mode", sender instanceof Player)
              .replace("%status%", (!wasInMode ? Common.getLanguage("Toggle Mode On", false) : Common.getLanguage("Toggle Mode Off", false)))
              .replace("%type%", (toggleType.equals(EToggleType.VISIBILITY) ? Common.getLanguage("Toggle Mode Visibility", false) : Common.getLanguage("Toggle Mode Glow", false)))
      );
    }
    else if(args[0].equalsIgnoreCase("scan")) {
      if(!player.hasPermission("invisibleitemframes.command.scan")) {
        Common.tell(player, Common.getLanguage("No Permission", sender instanceof Player) );
        return true;
      }

      // Check scan radius
      if(args.length < 2) {
        Common.tell(player, Common.getLanguage("Scan No Number", sender instanceof Player) );
        return true;
      }
      byte radius;
      try {
        // Byte.parseByte accepts only whole numbers from -128 to 127, so "200" or "5.5" fails
        // here, and the reply echoes the raw argument.
        radius = Byte.parseByte(args[1]);
      }
      catch (NumberFormatException exception) {
        Common.tell(player, Common.getLanguage("Non Number", sender instanceof Player).replace("%value%", args[1]) );
        return true;
      }
      // Zero and negative values such as -5 parse successfully but are refused here, and the reply
      // echoes the parsed value.
      if(radius <= 0 || radius >= 128) {
        Common.tell(player, Common.getLanguage("Non Number", sender instanceof Player).replace("%value%", Byte.toString(radius)) );
        return true;
      }

      // The frames are collected once, now; the particle task below keeps drawing at this same
      // collection and never rescans.
      Collection<ItemFrame> itemFrames = ImplementationManager.getInstance().getServerImplementation().getNearbyItemFrames(player.getLocation(), radius);
      // The task runs at once and then every 10 ticks. ticks is compared before it is incremented,
      // so cancel is called on the 13th run, when it reads 12. Because cancel does not stop the
      // run in progress, that run still draws: 13 bursts over 120 ticks.
      new BukkitRunnable(){
        int ticks = 0;
        public void run() {
          if(ticks++ >= 12) {
            cancel();
          }
          for(ItemFrame itemFrame : itemFrames) {
            // Mark each found item frame's block with a particle
            itemFrame.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, itemFrame.getLocation().getBlock().getLocation().add(0.5, 0.5, 0.5), 1, 0, 0, 0, 0);
          }
        }
      }.runTaskTimer(InvisibleItemFrames.getInstance(), 0L, 10L);
      // The count is the size of the collection found above, sent right after the task is
      // scheduled.
      Common.tell(player, Common.getLanguage("Scan", sender instanceof Player).replace("%count%", Integer.toString(itemFrames.size())) );
    }

    return true;
  }

  @Override
  public List<String> tabComplete(CommandSender sender, final String alias, final String[] args) throws IllegalArgumentException {
    List<String> list = new ArrayList<>();
    if(args.length == 1) {
      list.add("toggle");
      list.add("togglemode");
      list.add("scan");
    }
    else if(args.length == 2) {
      if(args[0].equalsIgnoreCase("scan")) {
        list.add("16");
        list.add("32");
        list.add("48");
        list.add("64");
      }
      else if(args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("togglemode")) {
        for(EToggleType toggleType : EToggleType.values()) {
          list.add(toggleType.toString().toLowerCase());
        }
      }
    }
    else if(args.length == 3 && args[1].equalsIgnoreCase(EToggleType.GLOW.toString()) && (args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("togglemode"))) {
      for(ChatColor chatColor : ChatColor.values()) {
        if(IGNORED_CHAT_COLORS.contains(chatColor)) {
          continue;
        }
        list.add(chatColor.name().toLowerCase());
      }
    }
    // An empty last word keeps every suggestion; otherwise only those starting with it are kept,
    // ignoring case, so "to" keeps toggle and togglemode but drops scan.
    return args[args.length - 1].isEmpty() ? list : list.stream().filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
  }

  private void sendDefaultMessage(CommandSender sender) {
    // Sends each line of the Command Usage list in order.
    for(String message : Common.getLanguageList("Command Usage", sender instanceof Player)) {
      Common.tell(sender, message);
    }
  }

}
