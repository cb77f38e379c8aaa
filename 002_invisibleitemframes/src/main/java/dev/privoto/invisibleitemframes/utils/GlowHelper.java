package dev.privoto.invisibleitemframes.utils;

import dev.privoto.invisibleitemframes.InvisibleItemFrames;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.ItemFrame;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Class that provides a helper for creating and manipulating glowing entities
 */
public class GlowHelper {

    /**
     * Scoreboard team identifier generic that can be formatted with one replacement character
     */
    private static final String SCOREBOARD_TEAM_NAME = "itf_glow_%color_char%";

    /**
     * The server's main scoreboard, which holds the glow color teams
     */
    private static final Scoreboard SCOREBOARD = Bukkit.getScoreboardManager().getMainScoreboard();

    /**
     * Private helper constructor
     */
    private GlowHelper() {}

    /**
     * Sets the provided entities glow effect and color.
     * <ul>
     *     <li>If the entity is already glowing then their glow is not removed.</li>
     *     <li>If the provided chat color does not have an existing team the team will be created.</li>
     * </ul>
     *
     * @param entity to set the glow color and effect of
     * @param color ChatColor for the glow color effect
     */
    public static void setGlowing(ItemFrame entity, ChatColor color) {
        // Create scoreboard team name
        String scoreboardTeamNameReplaced = SCOREBOARD_TEAM_NAME.replace("%color_char%", String.valueOf(color.getChar()));
        // Retrieve or create scoreboard team
        Team team = SCOREBOARD.getTeam(scoreboardTeamNameReplaced);
        // registerNewTeam fails if the name is already taken, so an existing team is looked up
        // first. There is one team per color code, so every frame with the same color shares a
        // team.
        if(team == null) team = SCOREBOARD.registerNewTeam(scoreboardTeamNameReplaced);

        // Handle the entity glow
        if(!entity.isGlowing()) entity.setGlowing(true);
        // Non-player entities are entered in a team by their UUID string. The check skips
        // re-adding a frame that is already a member.
        if(!team.getEntries().contains(entity.getUniqueId().toString())) team.addEntry(entity.getUniqueId().toString());
        // The color is applied on every call, and it changes the glow of every frame in this team.
        team.setColor(color);
    }

    /**
     * Removes any existing glow effect for the provided {@link ItemFrame}.
     * <ul>
     *     <li>Works in conjunction with {@link #setGlowing(ItemFrame, ChatColor)} to remove the entity from
     *     the team that defines the color of the glow effect.</li>
     *     <li>Works in conjunction with {@link #setGlowing(ItemFrame, ChatColor)} to set glowing to false, which
     *     removes the glow effect if it exists.</li>
     * </ul>
     *
     * @param entity that should have its glow effect removed
     */
    public static void removeGlow(ItemFrame entity) {
        // Turning off glowing is what hides the effect. Team membership only decides its color.
        if(entity.isGlowing()) entity.setGlowing(false);
        // Team removal is scheduled as a task on the server's main thread
        Bukkit.getScheduler().runTask(InvisibleItemFrames.getInstance(), () -> {
            // This runs on a later tick, so it finds whichever team holds the frame at that time.
            Team team = SCOREBOARD.getEntityTeam(entity);
            if(team != null) team.removeEntry(entity.getUniqueId().toString());
        });
    }

}
