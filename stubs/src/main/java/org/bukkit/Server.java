/*
 * Stand-in for the Minecraft server that runs plugins: one world with its players, the plugin
 * manager, the command map, a scheduler driven by ticks and the main scoreboard. Its name (Paper
 * or Spigot) and Bukkit version are settings. What a person would see (messages, particles,
 * opened inventories) is printed and kept until taken.
 */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.TickScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    private final String name;
    private final String bukkitVersion;
    private final File folder;
    private final World world = new World(this, "world");
    private final PluginManager pluginManager = new PluginManager(this);
    private final TickScheduler scheduler = new TickScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandMap commandMap = new CommandMap();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<String> shown = new ArrayList<>();

    /**
     * @param name the server software: "Paper" or "Spigot"
     * @param bukkitVersion the API version it reports, such as 1.16.5-R0.1-SNAPSHOT
     * @param folder the server's folder, which holds plugins/
     */
    public Server(String name, String bukkitVersion, File folder) throws IOException {
        this.name = name;
        this.bukkitVersion = bukkitVersion;
        this.folder = folder;
        // Each new stub server replaces the last one, whereas Bukkit refuses to set its server a
        // second time.
        Bukkit.setServer(this);
        // The run folder keeps bStats from sending anything
        File metricsConfig = new File(getPluginsFolder(), "bStats/config.yml");
        if (!metricsConfig.exists()) {
            metricsConfig.getParentFile().mkdirs();
            Files.writeString(metricsConfig.toPath(), "enabled: false\n");
        }
    }

    public String getName() { return name; }

    public String getBukkitVersion() { return bukkitVersion; }

    /**
     * A real server's version string starts with its build string rather than just the name.
     */
    public String getVersion() { return name + " (MC: " + bukkitVersion.split("-")[0] + ")"; }

    public File getPluginsFolder() { return new File(folder, "plugins"); }

    public World getWorld() { return world; }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public ConsoleCommandSender getConsoleSender() { return consoleSender; }

    /** Public on the server itself, not in the plugin API, as on a real server. */
    public CommandMap getCommandMap() { return commandMap; }

    /** A player joins, standing at the world's spawn. */
    public Player addPlayer(String playerName) {
        Player player = new Player(this, playerName, new Location(world, 0.5, 64, 0.5));
        players.put(playerName, player);
        world.getEntities().add(player);
        return player;
    }

    public void removePlayer(Player player) {
        players.remove(player.getName());
        world.getEntities().remove(player);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Runs the given number of ticks: scheduled tasks run as they fall due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    public long getCurrentTick() { return scheduler.getCurrentTick(); }

    /** What a person at the server sees: printed, and kept until taken. */
    public void show(String line) {
        System.out.println(line);
        shown.add(line);
    }

    /** The lines shown since the last call. */
    public List<String> takeShown() {
        List<String> lines = List.copyOf(shown);
        shown.clear();
        return lines;
    }

    /** Stops the server: every enabled plugin is disabled. */
    public void shutdown() {
        // Only disables plugins, whereas a real shutdown also saves worlds and kicks players.
        for (Plugin plugin : pluginManager.getPlugins()) pluginManager.disablePlugin(plugin);
    }
}
