/*
 * Stand-in for BlockLocker's API: a block without a lock is open to all; a locked one to its
 * owner, and to a server admin (an op) only where the caller lets admins through.
 */
package nl.rutgerkok.blocklocker;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class BlockLockerAPIv2 {
    private BlockLockerAPIv2() {}

    public static boolean isAllowed(Player player, Block block, boolean serverAdminsAlwaysAllowed) {
        String owner = ((BlockLockerPlugin) Bukkit.getPluginManager().getPlugin("BlockLocker")).getOwner(block);
        return owner == null || owner.equals(player.getName()) || (serverAdminsAlwaysAllowed && player.isOp());
    }
}
