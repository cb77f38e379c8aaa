package dev.privoto.invisibleitemframes.utils;

import dev.privoto.invisibleitemframes.InvisibleItemFrames;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.event.Listener;

/**
 * Class that provides helpers to register commands and listeners with the server
 */
public class RegistrationHelper {

    /**
     * Private helper constructor
     */
    private RegistrationHelper() {}

    /**
     * Registers commands in the server's command map. Spigot's API has no getter for the map, so
     * the server's own getCommandMap() is reached by reflection.
     *
     * @param commands the commands to register
     */
    public static void registerCommands(Command... commands) {
        final CommandMap commandMap;
        try {
            // getMethod finds only public methods, so the server class must expose getCommandMap()
            // publicly.
            commandMap = (CommandMap) Bukkit.getServer().getClass().getMethod("getCommandMap").invoke(Bukkit.getServer());
        } catch(ReflectiveOperationException exception) {
            // The cause is kept, and callers get an unchecked exception in place of the checked
            // reflective one.
            throw new IllegalStateException("Could not reach the server's command map", exception);
        }
        for(Command command : commands) {
            // The lower-cased name is the fallback prefix, so each command also answers as
            // "invisibleitemframes:<name>".
            commandMap.register(PluginInformation.getName().toLowerCase(), command);
        }
    }

    /**
     * Registers listeners with the plugin manager for this plugin.
     *
     * @param listeners the listeners to register
     */
    public static void registerListeners(Listener... listeners) {
        for(Listener listener : listeners) {
            // The listeners are tied to this plugin, so Bukkit drops them when the plugin is
            // disabled.
            Bukkit.getPluginManager().registerEvents(listener, InvisibleItemFrames.getInstance());
        }
    }
}
