/*
 * Stand-in for the Bukkit API's static entry point: every call goes to the one running stand-in
 * Server.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * This setter overwrites any earlier server, whereas Bukkit's refuses a second one.
     */
    static void setServer(Server running) { server = running; }

    public static String getName() { return server.getName(); }

    public static String getVersion() { return server.getVersion(); }

    public static String getBukkitVersion() { return server.getBukkitVersion(); }

    /**
     * This is fixed to true in this stub, whereas Bukkit reports the server's online-mode setting.
     */
    public static boolean getOnlineMode() { return true; }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
}
