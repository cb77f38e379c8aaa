/*
 * Checks the plugin's start, its refusal on old versions and its reload command on the test
 * server. Console lines are matched against what the server kept, read back with takeShown.
 */
package dev.privoto.invisibleitemframes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import nl.rutgerkok.blocklocker.BlockLockerPlugin;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path folder;

    @Test
    void startsRegistersAndWritesItsConfig() throws Exception {
        TestServer test = new TestServer(folder);

        assertTrue(test.plugin.isEnabled());
        assertNotNull(test.server.getCommandMap().getCommand("itf"));
        assertNotNull(test.server.getCommandMap().getCommand("invisibleitemframes"));
        // Enabling writes the default config.yml, which holds the Container Passthrough section.
        assertTrue(Files.readString(folder.resolve("plugins/InvisibleItemFrames/config.yml")).contains("Container Passthrough:"));
        // The start time is printed in whole milliseconds, so the pattern accepts any number.
        assertTrue(test.server.takeShown().stream().anyMatch(line -> line.matches("\\[console] \\[InvisibleItemFrames] Done and enabled in \\d+ms")));

        test.server.shutdown();
        assertTrue(test.server.takeShown().contains("[console] [InvisibleItemFrames] Done and disabled!"));
    }

    @Test
    void refusesMinecraftBelow116() throws Exception {
        // 1.15.2 gives major version 15, which is below 16, so the plugin ends up disabled and
        // registers no command.
        TestServer test = new TestServer(folder, TestServer.PAPER, "1.15.2-R0.1-SNAPSHOT", null);

        assertFalse(test.plugin.isEnabled());
        assertNull(test.server.getCommandMap().getCommand("itf"));
        assertTrue(test.server.takeShown().contains("[console] [InvisibleItemFrames] THIS PLUGIN IS ONLY FOR MINECRAFT 1.16+"));
    }

    @Test
    void reloadFromTheConsoleRereadsConfigAndFindsBlockLocker() throws Exception {
        TestServer test = new TestServer(folder);
        test.frameOn(0, Material.CHEST);
        // BlockLocker arrives after the plugin has started, and the chest locked to Alex still
        // opens here.
        BlockLockerPlugin.install(test.server).lock(test.world.getBlockAt(0, 64, 0), "Alex");
        assertEquals(List.of("[Steve opened CHEST inventory with 27 slots]"), test.rightClick());
        // config.yml is replaced with only Debug set, to show whether a reload reads it.
        Files.writeString(folder.resolve("plugins/InvisibleItemFrames/config.yml"), "Debug: true\n");

        Player alex = test.server.addPlayer("Alex");
        alex.performCommand("itf reload");
        // Alex is no op, so his reload is refused, and his prefix still comes from the old config.
        assertEquals(List.of("[Alex] [ITF] You don't have permission to do that."), test.server.takeShown());
        // The success message is the third line the console sees.
        assertEquals("[console] Reloaded InvisibleItemFrames v1.0.0 successfully!", test.console("itf reload").get(2));

        // After the console reload, debug is on and the chest locked to Alex no longer opens.
        List<String> shown = test.rightClick();
        assertTrue(shown.get(0).startsWith("[console] [InvisibleItemFrames] [DEBUG] [Interact Mode] Handing interaction"));
        assertFalse(shown.contains("[Steve opened CHEST inventory with 27 slots]"));
    }
}
