/*
 * Keeps in memory which players are in toggle mode, with which toggle type and glow colour, keyed
 * by player UUID. PlayerListener reads the entry on each frame click and removes it when the
 * player quits.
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

    /**
     * Keying by UUID lets any Player object for the same account find the entry.
     */
    private final Map<UUID, Map.Entry<EToggleType, ChatColor>> playersInToggleMode = new HashMap<>();
    private static MemoryDataManager instance;

    public static MemoryDataManager getInstance() {
        if(instance == null) {
            instance = new MemoryDataManager();
        }
        return instance;
    }

    private MemoryDataManager() {
        Common.tellConsole(true, "MemoryDataManager initialized!");
    }

    public void addPlayerToToggleMode(Player player, EToggleType toggleType, @Nullable ChatColor chatColor) {
        // A second call for the same player replaces the earlier mode, so a player holds at most
        // one mode at a time.
        playersInToggleMode.put(player.getUniqueId(), new AbstractMap.SimpleEntry<>(toggleType, chatColor));
    }

    public void removePlayerFromToggleMode(Player player) {
        playersInToggleMode.remove(player.getUniqueId());
    }

    @Nullable
    public Map.Entry<EToggleType, ChatColor> getPlayerToggleMode(Player player) {
        return playersInToggleMode.get(player.getUniqueId());

    }
}
