package dev.privoto.invisibleitemframes;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The stand-in server with the plugin loaded from target/classes by its plugin.yml, as a server
 * loads the jar, and one player, Steve, an op.
 */
final class TestServer {
    /**
     * The software and version used unless a test names others.
     */
    static final String PAPER = "Paper";
    static final String VERSION = "1.16.5-R0.1-SNAPSHOT";
    /** How Steve sees the plugin's messages. */
    static final String TO_STEVE = "[Steve] [ITF] ";

    final Server server;
    final World world;
    final Plugin plugin;
    final Player steve;

    /**
     * @param config written as the plugin's config.yml before it starts; null leaves the default
     */
    TestServer(Path folder, String software, String version, String config) throws Exception {
        server = new Server(software, version, folder.toFile());
        // Written before the plugin loads, so the plugin starts with this file instead of writing
        // its default.
        if (config != null) {
            Path file = folder.resolve("plugins/InvisibleItemFrames/config.yml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        // Loads the compiled classes and plugin.yml from target/classes, relative to the working
        // directory, so the main code must be built first.
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        world = server.getWorld();
        // Steve joins after the plugin is enabled. As an op he holds every permission until
        // setOp(false).
        steve = server.addPlayer("Steve");
        steve.setOp(true);
    }

    TestServer(Path folder) throws Exception {
        this(folder, PAPER, VERSION, null);
    }

    /**
     * Hangs a frame, a glow item frame if asked, on the south face of a block at x 64 0; Steve
     * stands 2.5 blocks south of it and looks at the frame.
     */
    ItemFrame frameOn(int x, Material type, boolean glow) {
        Block block = world.getBlockAt(x, 64, 0);
        block.setType(type);
        ItemFrame frame = world.hangItemFrame(block, BlockFace.SOUTH, glow);
        // The block spans z 0 to 1, so standing at z 3.5 puts Steve 2.5 blocks from the south
        // face, centred on x.
        steve.teleport(new Location(world, x + 0.5, 64, 3.5));
        // Aims at the middle of the frame on the face at z 1.
        steve.lookAt(x + 0.5, 64.5, 1);
        return frame;
    }

    ItemFrame frameOn(int x, Material type) {
        return frameOn(x, type, false);
    }

    /** What is shown while Steve runs the command. */
    List<String> command(String line) {
        return shownWhile(() -> steve.performCommand(line));
    }

    /** What is shown while the console runs the command. */
    List<String> console(String line) {
        return shownWhile(() -> server.dispatchCommand(server.getConsoleSender(), line));
    }

    /** What is shown while Steve right-clicks what he looks at. */
    List<String> rightClick() {
        return shownWhile(steve::rightClick);
    }

    private List<String> shownWhile(Runnable action) {
        // Drops earlier lines so that only what the action shows is returned.
        server.takeShown();
        action.run();
        return server.takeShown();
    }
}
