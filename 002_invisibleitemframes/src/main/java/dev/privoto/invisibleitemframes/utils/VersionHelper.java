package dev.privoto.invisibleitemframes.utils;

import org.bukkit.Bukkit;

/**
 * Class that provides helpers to tell which server version and software the plugin runs on
 */
public class VersionHelper {

    /**
     * Private helper constructor
     */
    private VersionHelper() {}

    /**
     * Gets the major Minecraft version number from the server's Bukkit version, e.g. 16 for
     * 1.16.5-R0.1-SNAPSHOT.
     *
     * @return the major version number
     */
    public static int getMajorVersionNumber() {
        // "1.16.5-R0.1-SNAPSHOT" becomes "1.16.5" and then 16. A version with no second part
        // throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].split("\\.")[1]);
    }

    /**
     * Returns whether the server runs Paper, which offers direct entity targeting and typed nearby
     * lookups.
     *
     * @return true on Paper, false on Spigot or CraftBukkit
     */
    public static boolean isPaper() {
        // Only the exact name counts (case aside), so a fork that reports another name is treated
        // as Spigot.
        return Bukkit.getName().equalsIgnoreCase("Paper");
    }
}
