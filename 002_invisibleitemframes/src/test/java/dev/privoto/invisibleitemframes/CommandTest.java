/*
 * Drives the itf command through the test server as Steve or the console, and checks the exact
 * lines shown, the state of the frame afterwards and tab completion. Every test builds a fresh
 * server in its own temporary folder, so config.yml starts from the plugin's defaults. Each
 * frameOn call moves Steve in front of the new frame, so the frame placed last is the one a
 * command acts on. The parameterized tests run once for each server name that
 * VersionHelper.isPaper tells apart.
 */
package dev.privoto.invisibleitemframes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class CommandTest {

    @TempDir
    Path folder;

    @Test
    void noOrUnknownSubcommandSendsTheUsage() throws Exception {
        TestServer test = new TestServer(folder);

        // A bare itf sends the four-line usage, and each line carries the language prefix Steve
        // sees.
        List<String> usage = test.command("itf");
        assertEquals(4, usage.size());
        assertEquals(TestServer.TO_STEVE + "/itf toggle <visibility|glow> [colour] - toggles the frame you look at", usage.get(0));
        // An unknown subcommand gets the same usage rather than an error line of its own.
        assertEquals(usage, test.command("itf spin"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"Paper", "Spigot"})
    void toggleVisibilityFlipsTheFrameLookedAt(String software) throws Exception {
        TestServer test = new TestServer(folder, software, TestServer.VERSION, null);
        // The chest frame at x 0 only stands by: Steve is moved on to the stone frame at x 3, and
        // only that frame may flip.
        ItemFrame other = test.frameOn(0, Material.CHEST);
        ItemFrame frame = test.frameOn(3, Material.STONE);

        assertEquals(List.of(TestServer.TO_STEVE + "The item frame is now invisible."), test.command("itf toggle visibility"));
        assertFalse(frame.isVisible());
        assertTrue(other.isVisible());
        // A second run flips the frame back, so the command toggles rather than only hides.
        assertEquals(List.of(TestServer.TO_STEVE + "The item frame is now visible."), test.command("itf toggle visibility"));
        assertTrue(frame.isVisible());

        // A glow item frame at x 6 takes the same path as a plain one.
        ItemFrame glowItemFrame = test.frameOn(6, Material.STONE, true);
        assertEquals(List.of(TestServer.TO_STEVE + "The item frame is now invisible."), test.command("itf toggle visibility"));
        assertFalse(glowItemFrame.isVisible());
    }

    /** Another plugin that cancels every interaction, as a protection plugin does. */
    public static class Protection implements Listener {
        @EventHandler
        public void onInteract(PlayerInteractEntityEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void toggleRefusals() throws Exception {
        TestServer test = new TestServer(folder);
        // The console is refused before any frame lookup, and its reply has no [ITF] prefix
        // because the language prefix is only for players.
        assertEquals(List.of("[console] Only players can use this command."), test.console("itf toggle visibility"));

        // No frame is placed yet and Steve stands at spawn, so nothing is in his sight.
        assertEquals(List.of(TestServer.TO_STEVE + "You are not looking at an item frame."), test.command("itf toggle visibility"));
        ItemFrame frame = test.frameOn(0, Material.CHEST);
        assertEquals(List.of(TestServer.TO_STEVE + "Please name a type: visibility or glow."), test.command("itf toggle"));
        assertEquals(List.of(TestServer.TO_STEVE + "That is not a type: use visibility or glow."), test.command("itf toggle spin"));

        // Without op, each type needs its own permission: invisibleitemframes.command.toggle.glow
        // does not cover visibility.
        test.steve.setOp(false);
        assertEquals(List.of(TestServer.TO_STEVE + "You don't have permission to do that."), test.command("itf toggle visibility"));
        test.steve.addPermission("invisibleitemframes.command.toggle.glow");
        assertEquals(List.of(TestServer.TO_STEVE + "You don't have permission to do that."), test.command("itf toggle visibility"));

        // This plugin's listener cancels every PlayerInteractEntityEvent. Steve holds the glow
        // permission by now, yet the toggle shows nothing and leaves the frame dark, so the
        // cancelled interaction stops the toggle without a message.
        JavaPlugin protection = new JavaPlugin();
        test.server.getPluginManager().addPlugin(protection, new PluginDescriptionFile("Protection", "1", "none"));
        test.server.getPluginManager().enablePlugin(protection);
        test.server.getPluginManager().registerEvents(new Protection(), protection);
        assertEquals(List.of(), test.command("itf toggle glow red"));
        assertFalse(frame.isGlowing());
    }

    @Test
    void toggleGlowColoursAndRemovesTheGlow() throws Exception {
        TestServer test = new TestServer(folder);
        ItemFrame frame = test.frameOn(0, Material.CHEST);
        // With no colour on a frame that does not glow, the plugin asks for one. Pink is no colour
        // name, and bold is a format rather than a colour.
        assertEquals(List.of(TestServer.TO_STEVE + "Please name a glow colour."), test.command("itf toggle glow"));
        assertEquals(List.of(TestServer.TO_STEVE + "That is not a glow colour."), test.command("itf toggle glow pink"));
        assertEquals(List.of(TestServer.TO_STEVE + "That is not a glow colour."), test.command("itf toggle glow bold"));

        assertEquals(List.of(TestServer.TO_STEVE + "The item frame's glow is now on."), test.command("itf toggle glow red"));
        // The team name ends in the colour's code character: RED is 'c', so red gives itf_glow_c.
        // The frame joins that team by its UUID.
        Team team = test.server.getScoreboardManager().getMainScoreboard().getTeam("itf_glow_c");
        assertTrue(frame.isGlowing());
        assertEquals(ChatColor.RED, team.getColor());
        assertTrue(team.getEntries().contains(frame.getUniqueId().toString()));

        // On a glowing frame, a bare glow toggle turns the glow off without needing a colour.
        assertEquals(List.of(TestServer.TO_STEVE + "The item frame's glow is now off."), test.command("itf toggle glow"));
        assertFalse(frame.isGlowing());
        // The frame leaves the team only one tick later, so the entries are checked after tick(1).
        test.server.tick(1);
        assertTrue(team.getEntries().isEmpty());
    }

    @ParameterizedTest
    @ValueSource(strings = {"Paper", "Spigot"})
    void scanCountsAndMarksTheFramesNearby(String software) throws Exception {
        TestServer test = new TestServer(folder, software, TestServer.VERSION, null);
        // Steve ends at 0.5 64 3.5, in front of the frame at x 0. The frames at x 0 and x 3 lie
        // within radius 16 and the one at x 40 does not, hence a count of 2.
        test.frameOn(40, Material.CHEST);
        test.frameOn(3, Material.CHEST);
        test.frameOn(0, Material.CHEST);

        assertEquals(List.of(TestServer.TO_STEVE + "Item frames nearby: 2; they are marked with particles."), test.command("itf scan 16"));
        // Over 200 ticks each counted frame is marked 13 times and the frame at x 40 never, 26
        // particles in all.
        test.server.tick(200);
        List<String> particles = test.server.takeShown();
        assertEquals(26, particles.size());
        assertEquals(13, particles.stream().filter(line -> line.equals("[particle] 1 VILLAGER_HAPPY at 3.50 64.50 1.50")).count());
        assertEquals(13, particles.stream().filter(line -> line.equals("[particle] 1 VILLAGER_HAPPY at 0.50 64.50 1.50")).count());
    }

    @Test
    void scanRefusesMissingBadAndOutOfRangeRadii() throws Exception {
        TestServer test = new TestServer(folder);
        // The radius must be a whole number from 1 to 127. A missing radius, a word and 0 each get
        // their own message.
        assertEquals(List.of(TestServer.TO_STEVE + "Please give a radius from 1 to 127."), test.command("itf scan"));
        assertEquals(List.of(TestServer.TO_STEVE + "far is not a radius from 1 to 127."), test.command("itf scan far"));
        assertEquals(List.of(TestServer.TO_STEVE + "0 is not a radius from 1 to 127."), test.command("itf scan 0"));
    }

    @Test
    void tabCompletesSubcommandsTypesRadiiAndColours() throws Exception {
        TestServer test = new TestServer(folder);
        Player steve = test.steve;
        // Subcommands come in this order and match without regard to case, so TOG keeps toggle and
        // togglemode.
        assertEquals(List.of("toggle", "togglemode", "scan", "reload"), test.server.getCommandMap().tabComplete(steve, "itf "));
        assertEquals(List.of("toggle", "togglemode"), test.server.getCommandMap().tabComplete(steve, "itf TOG"));
        // scan suggests four radii, and togglemode suggests the two types.
        assertEquals(List.of("16", "32", "48", "64"), test.server.getCommandMap().tabComplete(steve, "itf scan "));
        assertEquals(List.of("visibility", "glow"), test.server.getCommandMap().tabComplete(steve, "itf togglemode "));
        // Colour names are offered in lower case and filtered by prefix: b keeps black and blue
        // but not dark_blue.
        assertEquals(List.of("black", "blue"), test.server.getCommandMap().tabComplete(steve, "itf toggle glow b"));
    }
}
