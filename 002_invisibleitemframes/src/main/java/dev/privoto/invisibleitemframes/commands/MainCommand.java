/*
 * Handles the invisibleitemframes command, alias itf, which has four subcommands. toggle flips the
 * visibility or glow of the item frame the player is looking at. togglemode stores a per-player
 * mode and colour in MemoryDataManager. scan marks nearby item frames with particles for a few
 * seconds, and reload hands off to the plugin's reloadPlugin. Each branch checks sender type,
 * permission and arguments in turn and replies with a language message at the first failure;
 * execute returns true on every path, so Bukkit never prints its own usage line. tabComplete
 * suggests subcommands, toggle types, scan radii and glow colours by argument position.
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

import org.bukkit.Bukkit;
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

    public MainCommand() {
        super("invisibleitemframes");
        // The alias is matched exactly like the full name, so every subcommand below also works
        // under itf.
        this.setAliases(Arrays.asList("itf"));
        this.setDescription("Plugin's main command");
    }

    @Override
    public boolean execute(CommandSender commandSender, String commandLabel, String[] args) {
        // Ensure a valid argument was given
        if (args.length < 1 || (!args[0].equalsIgnoreCase("toggle") && !args[0].equalsIgnoreCase("togglemode") && !args[0].equalsIgnoreCase("scan") && !args[0].equalsIgnoreCase("reload"))) {
            // Reached when no argument is given or the first word is not one of the four
            // subcommands, compared without case; for example SCAN passes, while help shows the
            // usage list.
            this.sendDefaultMessage(commandSender);
            return true;
        }

        // TOGGLE COMMAND
        if (args[0].equalsIgnoreCase("toggle")) {
            // Check if console is running the command
            if (!(commandSender instanceof Player)) {
                // Toggle acts on the entity in the sender's line of sight, so only players can use
                // it. In this branch the flag passed to getLanguage is always false.
                Common.tell(commandSender, Common.getLanguage("Only Players", (commandSender instanceof Player)));
                return true;
            }
            final Player player = (Player) commandSender;

            // Check player permission
            if (!player.hasPermission("invisibleitemframes.command.toggle.visibility") && !player.hasPermission("invisibleitemframes.command.toggle.glow")) {
                // Holding either toggle permission is enough to get this far. The permission for
                // the specific type is checked once the type argument has been parsed.
                Common.tell(commandSender, Common.getLanguage("No Permission", (commandSender instanceof Player)));
                return true;
            }

            // Get entity they're looking at
            final Entity entity = ImplementationManager.getInstance().getServerImplementation().getLookingAtEntity(player);

            // Check entity type
            if (!(entity instanceof ItemFrame)) {
                // This also handles the case where nothing is targeted, because instanceof is
                // false for null.
                Common.tell(commandSender, Common.getLanguage("Not Looking", (commandSender instanceof Player)));
                return true;
            }
            final ItemFrame itemFrame = (ItemFrame) entity;

            // Mock a player interact entity event to allow other plugins to potentially cancel
            final FakePlayerInteractEntityEvent fakePlayerInteractEntityEvent = new FakePlayerInteractEntityEvent(player, itemFrame, EquipmentSlot.HAND);
            // A synthetic interact event lets other plugins veto the change. It fires before the
            // type is parsed, so a cancelled event ends the command with no message even when the
            // arguments are wrong.
            Bukkit.getPluginManager().callEvent(fakePlayerInteractEntityEvent);

            // Listen to other plugins
            if (fakePlayerInteractEntityEvent.isCancelled()) {
                return true;
            }

            // Ensure valid type
            if (args.length < 2) {
                Common.tell(player, Common.getLanguage("Toggle No Type", (commandSender instanceof Player)));
                return true;
            }
            EToggleType toggleType = null;
            try {
                // Upper-casing makes the type case-insensitive, so glow becomes GLOW; any name
                // that is not an enum constant throws IllegalArgumentException.
                toggleType = EToggleType.valueOf(args[1].toUpperCase());
            } catch(IllegalArgumentException exception) {
                Common.tell(player, Common.getLanguage("Toggle Invalid Type", (commandSender instanceof Player)));
                return true;
            }

            // Ensure the player has permission for the type of toggle they want
            if ((toggleType.equals(EToggleType.VISIBILITY) && !player.hasPermission("invisibleitemframes.command.toggle.visibility"))
                    || (toggleType.equals(EToggleType.GLOW) && !player.hasPermission("invisibleitemframes.command.toggle.glow"))) {
                Common.tell(player, Common.getLanguage("No Permission", (commandSender instanceof Player)));
                return true;
            }

            // If the toggle type is glow we need the color they want if it's currently off
            ChatColor chatColor = null;
            // A colour is needed only when turning glow on. If the frame already glows, the
            // command removes the glow and ignores any third argument.
            if (toggleType.equals(EToggleType.GLOW) && !itemFrame.isGlowing()) {
                // Get color they want
                if (args.length < 3) {
                    Common.tell(player, Common.getLanguage("Toggle No Glow Color", (commandSender instanceof Player)));
                    return true;
                }

                // Ensure valid color
                try {
                    chatColor = ChatColor.valueOf(args[2].toUpperCase());
                    // ChatColor.valueOf also accepts format codes such as BOLD or RESET. Throwing
                    // here sends those to the same invalid-colour message as unknown names.
                    if (!chatColor.isColor()) {
                        throw new IllegalArgumentException();
                    }
                } catch(IllegalArgumentException exception) {
                    Common.tell(player, Common.getLanguage("Toggle Invalid Glow Color", (commandSender instanceof Player)));
                    return true;
                }
            }

            // Toggle visibility
            if (toggleType.equals(EToggleType.VISIBILITY)) {
                // Update item frame
                itemFrame.setVisible(!itemFrame.isVisible());

                // Inform user
                Common.tell(player, Common.getLanguage("Toggle Visibility", (commandSender instanceof Player))
                        .replace("%status%", (itemFrame.isVisible() ? Common.getLanguage("Toggle Visibility On", false) : Common.getLanguage("Toggle Visibility Off", false))));
                return true;
            }

            // Toggle glow
            if (toggleType.equals(EToggleType.GLOW)) {
                // Update item frame
                if (itemFrame.isGlowing()) {
                    // The status message below reads isGlowing after this change, so it reports
                    // the new state, as the visibility branch does with isVisible.
                    GlowHelper.removeGlow(itemFrame);
                } else {
                    GlowHelper.setGlowing(itemFrame, chatColor);
                }

                // Inform user
                Common.tell(player, Common.getLanguage("Toggle Glow", (commandSender instanceof Player))
                        .replace("%status%", (itemFrame.isGlowing() ? Common.getLanguage("Toggle Glow On", false) : Common.getLanguage("Toggle Glow Off", false))));
                return true;
            }
        }

        // TOGGLE MODE COMMAND
        if (args[0].equalsIgnoreCase("togglemode")) {
            // Check if console is running the command
            if (!(commandSender instanceof Player)) {
                // Toggle mode is stored per player, so console senders are refused before any
                // state is touched.
                Common.tell(commandSender, Common.getLanguage("Only Players", (commandSender instanceof Player)));
                return true;
            }
            final Player player = (Player) commandSender;

            // Check player permission
            if (!player.hasPermission("invisibleitemframes.command.togglemode.visibility") && !player.hasPermission("invisibleitemframes.command.togglemode.glow")) {
                // Either togglemode permission lets the player continue; the type-specific
                // permission is checked after parsing, in the same way as toggle.
                Common.tell(player, Common.getLanguage("No Permission", (commandSender instanceof Player)));
                return true;
            }

            // Ensure valid type
            if (args.length < 2) {
                Common.tell(player, Common.getLanguage("Toggle Mode No Type", (commandSender instanceof Player)));
                return true;
            }
            EToggleType toggleType = null;
            try {
                // The same case-insensitive parsing as toggle, but with the toggle-mode wording
                // for its error messages.
                toggleType = EToggleType.valueOf(args[1].toUpperCase());
            } catch(IllegalArgumentException exception) {
                Common.tell(player, Common.getLanguage("Toggle Mode Invalid Type", (commandSender instanceof Player)));
                return true;
            }

            // Ensure the player has permission for the type of toggle mode they want
            if ((toggleType.equals(EToggleType.VISIBILITY) && !player.hasPermission("invisibleitemframes.command.togglemode.visibility"))
                    || (toggleType.equals(EToggleType.GLOW) && !player.hasPermission("invisibleitemframes.command.togglemode.glow"))) {
                Common.tell(player, Common.getLanguage("No Permission", (commandSender instanceof Player)));
                return true;
            }

            // Check if the player was already in this type of toggle mode; another type is replaced
            final Map.Entry<EToggleType, ChatColor> currentMode = MemoryDataManager.getInstance().getPlayerToggleMode(player);
            // Worked example: if GLOW is stored and glow is requested, this is true and the mode
            // is turned off. If GLOW is stored and visibility is requested, it is false and the
            // request is treated as turning a mode on.
            final boolean wasInMode = (currentMode != null && currentMode.getKey().equals(toggleType));

            // If already in this toggle mode we want the player to get removed from toggle mode
            if (wasInMode) {
                // Remove player from toggle mode in memory
                MemoryDataManager.getInstance().removePlayerFromToggleMode(player);
            }

            // If the toggle mode type is glow we will optionally need the color they want
            ChatColor chatColor = null;
            // This check is skipped when leaving the mode, so togglemode glow with no colour turns
            // glow mode off but cannot turn it on.
            if (!wasInMode && toggleType.equals(EToggleType.GLOW)) {
                // Get color they want
                if (args.length < 3) {
                    Common.tell(player, Common.getLanguage("Toggle Mode No Glow Color", (commandSender instanceof Player)));
                    return true;
                }

                // Ensure valid color
                try {
                    chatColor = ChatColor.valueOf(args[2].toUpperCase());
                    if (!chatColor.isColor()) {
                        throw new IllegalArgumentException();
                    }
                } catch(IllegalArgumentException exception) {
                    Common.tell(player, Common.getLanguage("Toggle Mode Invalid Glow Color", (commandSender instanceof Player)));
                    return true;
                }
            }

            // If not in toggle mode we need to add the player to toggle mode
            if (!wasInMode) {
                // Add player to toggle mode in memory
                MemoryDataManager.getInstance().addPlayerToToggleMode(player, toggleType, chatColor);
            }

            // Inform user
            Common.tell(player, Common.getLanguage("Toggle Mode", (commandSender instanceof Player))
                    .replace("%status%", (!wasInMode ? Common.getLanguage("Toggle Mode On", false) : Common.getLanguage("Toggle Mode Off", false)))
                    .replace("%type%", (toggleType.equals(EToggleType.VISIBILITY) ? Common.getLanguage("Toggle Mode Visibility", false) : Common.getLanguage("Toggle Mode Glow", false))));
            // Status and type labels come from wasInMode and toggleType. The message therefore
            // describes the change just made, not a re-read of the stored mode.
            return true;
        }

        // SCAN COMMAND
        if (args[0].equalsIgnoreCase("scan")) {
            // Check if console is running the command
            if (!(commandSender instanceof Player)) {
                Common.tell(commandSender, Common.getLanguage("Only Players", (commandSender instanceof Player)));
                return true;
            }
            final Player player = (Player) commandSender;

            // Check player permission
            if (!player.hasPermission("invisibleitemframes.command.scan")) {
                Common.tell(player, Common.getLanguage("No Permission", (commandSender instanceof Player)));
                return true;
            }

            // Check size of arguments
            if (args.length < 2) {
                // A radius argument is required; nothing is searched until it parses and passes
                // the range check.
                Common.tell(player, Common.getLanguage("Scan No Number", (commandSender instanceof Player)));
                return true;
            }
            byte radius;

            // Check if the radius is byte
            try {
                // Byte.parseByte accepts only -128 to 127 and throws for anything larger. For
                // example, 200 goes to the Non Number message with the raw text.
                radius = Byte.parseByte(args[1]);
            } catch(NumberFormatException exception) {
                Common.tell(player, Common.getLanguage("Non Number", (commandSender instanceof Player))
                        .replace("%value%", args[1]));
                return true;
            }

            // Check greater than 0 and less than 128
            if (radius <= 0 || radius >= 128) {
                // Zero and negative radii get the same message as non-numbers; 127 is the largest
                // radius that gets through.
                Common.tell(player, Common.getLanguage("Non Number", (commandSender instanceof Player))
                        .replace("%value%", Byte.toString(radius)));
                return true;
            }

            // Get nearby item frames
            final Collection<ItemFrame> itemFrames = ImplementationManager.getInstance().getServerImplementation().getNearbyItemFrames(player.getLocation(), radius);

            // Schedule runnable
            new BukkitRunnable() {

                // A field of the anonymous runnable, so the count survives between runs of the
                // timer.
                int ticks = 0;

                @Override
                public void run() {
                    // Runs every 10 ticks; stop after about 6 seconds
                    if (ticks++ >= 12) {
                        // cancel only stops future runs, so this run still spawns particles. ticks
                        // reaches 12 on the thirteenth run, so with a 10-tick period the particles
                        // appear 13 times over about six seconds.
                        cancel();
                    }

                    // Play the particle
                    for (final ItemFrame itemFrame: itemFrames) {
                        // The frame's block location plus 0.5 on each axis puts one particle at
                        // the centre of that block; zero offsets and zero speed keep it still. The
                        // frames are the collection gathered when the command ran.
                        itemFrame.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, itemFrame.getLocation().getBlock().getLocation().add(0.5, 0.5, 0.5), 1, 0, 0, 0, 0);
                    }
                }
            }.runTaskTimer(InvisibleItemFrames.getInstance(), 0, 10);

            // Tell player success
            Common.tell(player, Common.getLanguage("Scan", (commandSender instanceof Player))
                    .replace("%count%", Integer.toString(itemFrames.size())));
            // The count reports how many frames the search found, sent right away while the
            // particle task keeps running.
            return true;
        }

        // RELOAD COMMAND
        if (args[0].equalsIgnoreCase("reload")) {
            // Check player permission
            if (!commandSender.hasPermission("invisibleitemframes.command.reload")) {
                // Unlike the other subcommands, reload has no player check, so any sender with the
                // permission, the console included, can run it.
                Common.tell(commandSender, Common.getLanguage("No Permission", (commandSender instanceof Player)));
                return true;
            }

            // Execute reload
            InvisibleItemFrames.getInstance().reloadPlugin(commandSender);
            // reloadPlugin sends its progress messages to this same sender.
            return true;
        }
        // Reached only when the toggle branch parses a type that matches neither the visibility
        // nor the glow check.
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender commandSender, String alias, String[] args) throws IllegalArgumentException {
        // Create a tab string results list
        final List<String> tempList = new ArrayList<>();

        // args has one element while the first word is being typed, so all four subcommands are
        // offered.
        if (args.length == 1) {
            tempList.add("toggle");
            tempList.add("togglemode");
            tempList.add("scan");
            tempList.add("reload");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("scan")) {
                // These radii are only suggestions; execute accepts any value from 1 to 127.
                tempList.add("16");
                tempList.add("32");
                tempList.add("48");
                tempList.add("64");
            } else if (args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("togglemode")) {
                for (final EToggleType toggleType: EToggleType.values()) {
                    // Enum names are offered in lower case; execute upper-cases them again, so
                    // each suggestion parses back through valueOf.
                    tempList.add(toggleType.toString().toLowerCase());
                }
            }
        } else if (args.length == 3) {
            // Colours are offered only for the glow type, under either toggle or togglemode, with
            // both words compared without case.
            if (args[1].equalsIgnoreCase(EToggleType.GLOW.toString()) && (args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("togglemode"))) {
                for (final ChatColor chatColor: ChatColor.values()) {
                    // Leaves out format codes such as BOLD, which execute would reject as a glow
                    // colour.
                    if (chatColor.isColor()) {
                        tempList.add(chatColor.name().toLowerCase());
                    }
                }
            }
        }

        // Check if you can return the default list of string
        if (args[args.length - 1].isEmpty()) {
            // An empty last argument, as right after a space, returns every candidate unfiltered;
            // otherwise the candidates are narrowed to those starting with the typed text,
            // ignoring case.
            return tempList;
        }

        // Return the tab complete results
        return tempList.stream().filter(string -> string.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
    }

    /**
     * Each line of the Command Usage language list is sent as a separate message.
     */
    private void sendDefaultMessage(CommandSender commandSender) {
        for (final String message: Common.getLanguageList("Command Usage", (commandSender instanceof Player))) {
            Common.tell(commandSender, message);
        }
    }
}
