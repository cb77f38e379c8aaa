/*
 * Stand-in for the BlockLocker plugin: a plugin named BlockLocker that holds locks, each naming
 * the owner of a block. It is on the server only when asked for.
 */
package nl.rutgerkok.blocklocker;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockLockerPlugin extends JavaPlugin {
    private final Map<Block, String> owners = new HashMap<>();

    /** Puts BlockLocker on the server and enables it. */
    public static BlockLockerPlugin install(Server server) {
        BlockLockerPlugin plugin = new BlockLockerPlugin();
        server.getPluginManager().addPlugin(plugin, new PluginDescriptionFile("BlockLocker", "1.0", BlockLockerPlugin.class.getName()));
        server.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /**
     * Only in this stub; BlockLocker reads owners from signs.
     */
    public void lock(Block block, String ownerName) { owners.put(block, ownerName); }

    /** The owner named on the block's lock; null where the block has none. */
    public String getOwner(Block block) { return owners.get(block); }
}
