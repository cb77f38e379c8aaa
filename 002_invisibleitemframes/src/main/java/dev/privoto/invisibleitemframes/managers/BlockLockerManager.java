/*
 * A lazily created singleton that records whether the BlockLocker plugin is installed and passes
 * access checks on to its API.
 */
package dev.privoto.invisibleitemframes.managers;

import dev.privoto.invisibleitemframes.utils.Common;

import nl.rutgerkok.blocklocker.BlockLockerAPIv2;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockLockerManager {
    private boolean blockLockerEnabled = false;
    private static BlockLockerManager instance;

    public static BlockLockerManager getInstance() {
        if(instance == null) {
            instance = new BlockLockerManager();
        }
        return instance;
    }

    private BlockLockerManager() {
        this.setup();
        Common.tellConsole(true, "BlockLockerManager initialized!");
    }

    public void setup() {
        // The presence check is cached in the field, and calling setup again refreshes it.
        this.blockLockerEnabled = Bukkit.getPluginManager().getPlugin("BlockLocker") != null;
    }

    public boolean isEnabled() {
        return this.blockLockerEnabled;
    }

    public boolean isBlockAllowed(Player player, Block block) {
        // PlayerListener only calls this after isEnabled returns true.
        return BlockLockerAPIv2.isAllowed(player, block, false);
    }
}
