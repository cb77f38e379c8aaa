/*
 * The stand-in server's console. It starts the stand-in server with the plugin jars given (copied
 * into its plugins/ folder and loaded from there), lets one player join, ticks 20 times a second
 * and reads lines from standard input until "stop" or the end of input. README.md lists the lines.
 *
 * Flags: --server Paper|Spigot, --version <Bukkit version>, --blocklocker, --folder <server folder>.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import nl.rutgerkok.blocklocker.BlockLockerPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Team;

public final class Console {
    private static final String END = "stop";

    private final Server server;
    private final World world;
    private final Player player;

    private Console(Server server, Player player) {
        this.server = server;
        this.world = server.getWorld();
        this.player = player;
    }

    public static void main(String[] args) throws Exception {
        String name = "Paper";
        String version = "1.16.5-R0.1-SNAPSHOT";
        File folder = new File("run");
        boolean blockLocker = false;
        List<File> jars = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--server" -> name = args[++i];
                case "--version" -> version = args[++i];
                case "--folder" -> folder = new File(args[++i]);
                case "--blocklocker" -> blockLocker = true;
                default -> jars.add(new File(args[i]));
            }
        }
        Server server = new Server(name, version, folder);
        File plugins = server.getPluginsFolder();
        for (File jar : jars) {
            Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (blockLocker) BlockLockerPlugin.install(server);
        for (Plugin plugin : server.getPluginManager().loadPlugins(plugins)) server.getPluginManager().enablePlugin(plugin);
        new Console(server, server.addPlayer("Steve")).run();
    }

    private void run() throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (Exception ignored) {
                // the end of input, as below
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        server.show("[" + player.getName() + " joined; type lines, or stop]");
        long waitUntil = 0;
        while (true) {
            server.tick(1);
            while (server.getCurrentTick() >= waitUntil && !lines.isEmpty()) {
                String line = lines.poll();
                if (line.trim().equals(END)) {
                    server.shutdown();
                    return;
                }
                try {
                    waitUntil = server.getCurrentTick() + handle(line);
                } catch (RuntimeException exception) {
                    server.show("[error] " + exception);
                }
            }
            Thread.sleep(50);
        }
    }

    /** Does what the line says; returns the ticks to wait before the next line. */
    private long handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "" -> { }
            case "tab" -> server.show("[tab] " + server.getCommandMap().tabComplete(player, line.substring(line.indexOf('/') + 1)));
            case "block" -> block(words).setType(Material.valueOf(words[4].toUpperCase(Locale.ROOT)));
            case "frame" -> world.hangItemFrame(block(words), BlockFace.valueOf(words[4].toUpperCase(Locale.ROOT)),
                    words.length > 5 && words[5].equalsIgnoreCase("glow"));
            case "tp" -> player.teleport(new Location(world, number(words[1]), number(words[2]), number(words[3]),
                    words.length > 5 ? (float) number(words[4]) : 0, words.length > 5 ? (float) number(words[5]) : 0));
            case "look" -> {
                Location at = player.getLocation();
                player.teleport(new Location(world, at.getX(), at.getY(), at.getZ(), (float) number(words[1]), (float) number(words[2])));
            }
            case "lookat" -> player.lookAt(number(words[1]), number(words[2]), number(words[3]));
            case "sneak" -> player.setSneaking(!words[1].equalsIgnoreCase("off"));
            case "hold" -> player.setItemInHand(new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT))));
            case "rightclick" -> player.rightClick();
            case "hit" -> player.hit();
            case "op", "deop" -> player.setOp(words[0].equalsIgnoreCase("op"));
            case "perm" -> player.addPermission(words[1]);
            case "quit" -> player.quit();
            case "lock" -> ((BlockLockerPlugin) server.getPluginManager().getPlugin("BlockLocker")).lock(block(words), words[4]);
            case "frames" -> world.getEntities().stream().filter(ItemFrame.class::isInstance).forEach(this::showFrame);
            case "wait" -> {
                return Long.parseLong(words[1]);
            }
            default -> {
                if (line.trim().startsWith("/")) player.performCommand(line.trim().substring(1));
                else server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        }
        return 0;
    }

    private void showFrame(Entity entity) {
        ItemFrame frame = (ItemFrame) entity;
        Location at = frame.getLocation();
        Team team = server.getScoreboardManager().getMainScoreboard().getEntityTeam(frame);
        server.show(String.format(Locale.ROOT, "[frame] at %.2f %.2f %.2f on %s: %s, %s%s, item %s", at.getX(), at.getY(), at.getZ(),
                frame.getLocation().getBlock().getRelative(frame.getAttachedFace()), frame.isVisible() ? "visible" : "invisible",
                frame.isGlowing() ? "glowing" : "not glowing", team == null ? "" : " in team " + team.getName() + " (" + team.getColor().name() + ")",
                frame.getItem()));
    }

    private Block block(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }
}
