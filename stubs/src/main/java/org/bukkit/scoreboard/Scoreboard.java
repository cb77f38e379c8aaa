/*
 * Stand-in for a scoreboard: its teams by name. An entity is entered in a team by its UUID, a
 * player by his name.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Scoreboard {
    final Map<String, Team> teams = new LinkedHashMap<>();

    public Team getTeam(String name) { return teams.get(name); }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team(this, name);
        teams.put(name, team);
        return team;
    }

    public Team getEntityTeam(Entity entity) {
        String entry = entity instanceof Player player ? player.getName() : entity.getUniqueId().toString();
        return teams.values().stream().filter(team -> team.entries.contains(entry)).findFirst().orElse(null);
    }
}
