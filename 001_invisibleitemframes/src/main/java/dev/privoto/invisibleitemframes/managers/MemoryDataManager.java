/*
 * Keeps an in-memory record, keyed by player UUID, of the toggle type and optional chat colour
 * each player has active, through one lazily created shared instance; nothing here writes entries
 * to storage.
 */
package dev.privoto.invisibleitemframes.managers;

import dev.privoto.invisibleitemframes.enums.EToggleType;
import dev.privoto.invisibleitemframes.utils.Common;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public class MemoryDataManager {

    // This is a map that stores the players that are in toggle mode, and what mode they are in.
    private final Map<UUID, Map.Entry<EToggleType, ChatColor>> playersInToggleMode = new HashMap<>();

    private static MemoryDataManager instance;

    public static MemoryDataManager getInstance() {
        // Created on the first call, so the console message is logged once, at that call.
        if (instance == null)
            instance = new MemoryDataManager();
        return instance;
    }

    private MemoryDataManager() {
        Common.tellConsole("MemoryDataManager initialized!");
    }

    public void addPlayerToToggleMode(Player player, EToggleType toggleType, @Nullable ChatColor chatColor) {
        // Replaces any earlier entry for the player; a null colour is stored as is.
        playersInToggleMode.put(player.getUniqueId(), new AbstractMap.SimpleEntry<>(toggleType, chatColor));
    }

    public void removePlayerFromToggleMode(Player player) {
        playersInToggleMode.remove(player.getUniqueId());
    }

    /**
     * Null means the player has no entry.
     */
    public @Nullable Map.Entry<EToggleType, ChatColor> getPlayerToggleMode(Player player) {
        return playersInToggleMode.get(player.getUniqueId());
    }

}
