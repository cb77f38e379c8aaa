package dev.privoto.invisibleitemframes.utils;

import dev.privoto.invisibleitemframes.InvisibleItemFrames;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Class that provides helpers for messages to players and the console, and for the language texts
 * in config.yml
 */
public class Common {

    /**
     * Section of config.yml that holds the language texts
     */
    private static final String LANGUAGE_SECTION = "Language.";

    /**
     * Private helper constructor
     */
    private Common() {}

    /**
     * Sends a message, with its '&' colour codes translated.
     *
     * @param commandSender who receives the message
     * @param message the message
     */
    public static void tell(CommandSender commandSender, String message) {
        // Only an '&' that is followed by a colour or format code becomes the colour sign, so
        // "R&D" and "&&" reach the receiver as they are.
        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Sends each message to the console.
     *
     * @param withPrefix whether the plugin's name is put before each message
     * @param messages the messages
     */
    public static void tellConsole(boolean withPrefix, String... messages) {
        for(String message : messages) {
            // With the prefix, the console reads e.g. "[InvisibleItemFrames] Done and enabled in
            // 12ms".
            tell(Bukkit.getConsoleSender(), (withPrefix ? "[" + PluginInformation.getName() + "] " : "") + message);
        }
    }

    /**
     * Sends a debug message to the console, only when debug is turned on in config.yml.
     *
     * @param section the part of the plugin that is debugging
     * @param message the message
     */
    public static void debugToConsole(String section, String message) {
        // The config is read on every call, so a reload that changes "Debug" takes effect at once.
        // A missing key counts as false.
        if(InvisibleItemFrames.getInstance().getConfig().getBoolean("Debug")) {
            tellConsole(true, "&7[DEBUG] [" + section + "] " + message);
        }
    }

    /**
     * Gets a language text from config.yml.
     *
     * @param key the language key, e.g. "No Permission"
     * @param withPrefix whether the language prefix is put before the text; callers pass whether
     *                   the receiver is a player
     * @return the text, with its '&' colour codes left as they are
     */
    public static String getLanguage(String key, boolean withPrefix) {
        // A missing key gives getString null, and the concatenation turns that into the text
        // "null" after the prefix.
        return prefix(withPrefix) + InvisibleItemFrames.getInstance().getConfig().getString(LANGUAGE_SECTION + key);
    }

    /**
     * Gets a language list from config.yml, each line like {@link #getLanguage(String, boolean)}.
     *
     * @param key the language key, e.g. "Command Usage"
     * @param withPrefix whether the language prefix is put before each line
     * @return the lines
     */
    public static List<String> getLanguageList(String key, boolean withPrefix) {
        // The prefix is looked up once for the whole list, not once per line.
        final String prefix = prefix(withPrefix);
        // A missing or non-list key gives an empty list, so the result is empty rather than an
        // error.
        return InvisibleItemFrames.getInstance().getConfig().getStringList(LANGUAGE_SECTION + key).stream()
                .map(line -> prefix + line)
                .collect(Collectors.toList());
    }

    /**
     * Gets the language prefix for a receiver: the prefix for a player, nothing for the console.
     *
     * @param commandSender the receiver
     * @return the prefix or an empty string
     */
    public static String getLanguagePrefix(CommandSender commandSender) {
        // The console gets no prefix, e.g. "Only players can use this command." without "[ITF] ".
        return prefix(commandSender instanceof Player);
    }

    /**
     * The language prefix from config.yml, or nothing.
     */
    private static String prefix(boolean withPrefix) {
        // With no "Prefix" key, every prefixed text starts with "null".
        return withPrefix ? InvisibleItemFrames.getInstance().getConfig().getString(LANGUAGE_SECTION + "Prefix") : "";
    }

    /**
     * Turns a duration into whole milliseconds.
     *
     * @param nanos the duration in nanoseconds
     * @return the milliseconds as text
     */
    public static String nanosToMillis(long nanos) {
        // Rounds toward zero: 1_999_999 ns gives "1", and anything under a million gives "0".
        return Long.toString(TimeUnit.NANOSECONDS.toMillis(nanos));
    }
}
