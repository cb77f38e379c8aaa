/*
 * Checks the plugin's event handling through Steve's right-clicks and hits on frames: toggle mode,
 * container passthrough under each of its config settings, the BlockLocker check and automatic
 * toggling. A right-click that passes through the frame shows OPENED, the chest behind it opening
 * for Steve. Where a test needs a setting, it is written into config.yml before the plugin starts.
 */
package dev.privoto.invisibleitemframes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import nl.rutgerkok.blocklocker.BlockLockerPlugin;

import org.bukkit.Material;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ListenerTest {
    private static final String OPENED = "[Steve opened CHEST inventory with 27 slots]";

    @TempDir
    Path folder;

    @Test
    void toggleModeMakesARightClickOnlyToggleUntilLeftOrQuit() throws Exception {
        TestServer test = new TestServer(folder);
        ItemFrame frame = test.frameOn(0, Material.CHEST);

        // Toggle mode glow needs a colour. Once the mode is on, a right-click on the frame toggles
        // its glow instead of opening the chest behind it.
        assertEquals(List.of(TestServer.TO_STEVE + "Please name a glow colour for the toggle mode."), test.command("itf togglemode glow"));
        assertEquals(List.of(TestServer.TO_STEVE + "Toggle mode glow is now on: right-click a frame to toggle it."), test.command("itf togglemode glow green"));
        assertEquals(List.of(TestServer.TO_STEVE + "The item frame's glow is now on."), test.rightClick());
        assertTrue(frame.isGlowing());
        // Running the same togglemode again turns the mode off.
        assertEquals(List.of(TestServer.TO_STEVE + "Toggle mode glow is now off: right-click a frame to toggle it."), test.command("itf togglemode glow"));

        test.command("itf togglemode visibility");
        assertEquals(List.of(TestServer.TO_STEVE + "The item frame is now invisible."), test.rightClick());
        assertFalse(frame.isVisible());

        // Quitting clears the mode: the next right-click opens the chest and leaves the frame
        // invisible.
        test.steve.quit();
        assertEquals(List.of(OPENED), test.rightClick());
        assertFalse(frame.isVisible());
    }

    /**
     * The columns are the setting line under Container Passthrough, the block behind the frame,
     * whether the frame is visible, whether Steve sneaks and whether the inventory opens. For
     * example, Type INVISIBLE opens only through an invisible frame, Mode SHIFTING opens only
     * while sneaking, and STONE, which is no container, never opens.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "'Enabled: true'                  | CHEST | true  | false | true",
        "'Enabled: false'                 | CHEST | true  | false | false",
        "'Type: VISIBLE'                  | CHEST | false | false | false",
        "'Type: INVISIBLE'                | CHEST | true  | false | false",
        "'Type: INVISIBLE'                | CHEST | false | false | true",
        "'Mode: SHIFTING'                 | CHEST | true  | false | false",
        "'Mode: SHIFTING'                 | CHEST | true  | true  | true",
        "'Mode: STANDING'                 | CHEST | true  | true  | false",
        "'Blacklist: [CHEST]'             | CHEST | true  | false | false",
        "'Enabled: true'                  | STONE | true  | false | false"})
    void containerPassthroughFollowsItsSettings(String setting, Material behind, boolean visible, boolean sneaking,
            boolean opens) throws Exception {
        TestServer test = new TestServer(folder, TestServer.PAPER, TestServer.VERSION, "Container Passthrough:\n  " + setting + "\n");
        ItemFrame frame = test.frameOn(0, behind);
        frame.setVisible(visible);
        test.steve.setSneaking(sneaking);

        assertEquals(opens, test.rightClick().contains("[Steve opened " + behind + " inventory with 27 slots]"));
    }

    @Test
    void containerPassthroughAsksBlockLocker() throws Exception {
        TestServer test = new TestServer(folder);
        // BlockLocker joins after the plugin has started, so a reload is run before the lock is
        // checked.
        BlockLockerPlugin blockLocker = BlockLockerPlugin.install(test.server);
        test.console("itf reload");
        test.frameOn(0, Material.CHEST);

        blockLocker.lock(test.world.getBlockAt(0, 64, 0), "Steve");
        assertEquals(List.of(OPENED), test.rightClick());
        // Steve is an op yet is refused on Alex's lock, so the plugin does not let server admins
        // through.
        blockLocker.lock(test.world.getBlockAt(0, 64, 0), "Alex");
        assertEquals(List.of(), test.rightClick());
    }

    @Test
    void automaticTogglingHidesAFilledFrameAndShowsAnEmptiedOne() throws Exception {
        TestServer test = new TestServer(folder, TestServer.PAPER, TestServer.VERSION, "Automatic Toggling: true\n");
        ItemFrame frame = test.frameOn(0, Material.STONE);

        // The frame takes the diamond at once but turns invisible only a tick later. Once a hit
        // empties it, the frame shows again after another tick.
        test.steve.setItemInHand(new ItemStack(Material.DIAMOND));
        test.steve.rightClick();
        assertEquals(Material.DIAMOND, frame.getItem().getType());
        assertTrue(frame.isVisible());
        test.server.tick(1);
        assertFalse(frame.isVisible());

        test.steve.hit();
        test.server.tick(1);
        assertTrue(frame.getItem().getType().isAir());
        assertTrue(frame.isVisible());
    }
}
