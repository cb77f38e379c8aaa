/*
 * Stand-in for the server's scoreboard manager: it holds the main scoreboard.
 */
package org.bukkit.scoreboard;

public class ScoreboardManager {
    private final Scoreboard mainScoreboard = new Scoreboard();

    public Scoreboard getMainScoreboard() { return mainScoreboard; }
}
