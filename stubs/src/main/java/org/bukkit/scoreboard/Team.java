/*
 * Stand-in for a scoreboard team: its entries and colour (the glow colour of its entities). An
 * entry is in one team at a time.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {
    private final Scoreboard scoreboard;
    private final String name;
    final Set<String> entries = new LinkedHashSet<>();
    private ChatColor color = ChatColor.RESET;

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() { return name; }

    public Set<String> getEntries() { return Set.copyOf(entries); }

    public void addEntry(String entry) {
        scoreboard.teams.values().forEach(team -> team.entries.remove(entry));
        entries.add(entry);
    }

    public boolean removeEntry(String entry) { return entries.remove(entry); }

    public ChatColor getColor() { return color; }

    public void setColor(ChatColor teamColor) { color = teamColor; }
}
