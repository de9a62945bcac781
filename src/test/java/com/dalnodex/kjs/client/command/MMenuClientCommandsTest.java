/*
 * Tests the /kjs and /kubejs client commands typed into the stand-in client: m_menu reload, and picture
 * made [size] with its permission check and size bounds.
 */
package com.dalnodex.kjs.client.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.TestClient;
import com.dalnodex.kjs.client.MMenuClient;
import com.dalnodex.kjs.client.MMenuPaths;
import com.dalnodex.kjs.client.config.MMenuMusicConfig;
import com.dalnodex.kjs.client.config.MenuConfigLoader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MMenuClientCommandsTest {
    static final Minecraft MC = TestClient.start();
    static final Path SCRIPT = MMenuPaths.MUSIC_SETTINGS_SCRIPT;
    /**
     * These two files contain only the text "ogg" and are not real audio; the reload message
     * counts them as custom tracks.
     */
    static final List<Path> TRACKS = List.of(MMenuPaths.SOUNDS_DIR.resolve("menu.ogg"),
            MMenuPaths.SOUNDS_DIR.resolve("calm_1.ogg"));

    @AfterEach
    void restore() throws IOException {
        for (Path track : TRACKS) {
            Files.deleteIfExists(track);
        }
        Files.deleteIfExists(MMenuPaths.MENU_DESCRIPTION_FILE);
        Files.deleteIfExists(SCRIPT);
        MMenuPaths.ensureDefaultFilesExist();
        MMenuClient.reloadAll(false);
        MenuConfigLoader.consumePendingErrorSummary();
        MMenuMusicConfig.resetToDefaults();
        PanoramaCapturerTest.restore();
    }

    @Test
    void reloadReportsTheTrackCountOrTheBrokenMenu() throws IOException {
        TestClient.run(PanoramaCapturerTest.JOIN);
        for (Path track : TRACKS) {
            Files.writeString(track, "ogg");
        }
        // Edits the template copy of the script, replacing its default of 30.0 with 2.5, so the
        // assert after the reload shows that the script was read again.
        Files.writeString(SCRIPT, Files.readString(SCRIPT).replace("min_delay_seconds = 30.0", "min_delay_seconds = 2.5"));
        // The reply counts 2 tracks, one for each file written above.
        assertTrue(TestClient.run("/kjs m_menu reload").contains("[CHAT] [M-Menu] Reloaded menu_description.json,"
                + " textures, music settings, and 2 custom sound track(s).\n"));
        assertEquals(2.5, MMenuMusicConfig.INSTANCE.min_delay_seconds);

        Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, "{\n \"enabled\": true,\n \"buttons\": [ }\n");
        // /kubejs is an alias of /kjs and gives the same reply.
        assertTrue(TestClient.run("/kubejs m_menu reload").contains("[CHAT] [M-Menu] Reloaded textures & sounds, but"
                + " menu_description.json has an error (Line 3, Col 15 - using vanilla menu). Falling back to vanilla menu.\n"));
        assertFalse(MenuConfigLoader.isCustomMenuActive());
    }

    @Test
    void pictureMadeWritesSixFacesOfTheSizeIntoANewFolder() throws IOException {
        // Folders made by earlier runs are noted here, so the new folder can be found afterwards
        // as the difference.
        List<Path> before = PanoramaCapturerTest.madeFolders();
        // Joining with cheats gives the permission that the capture command checks.
        TestClient.run(PanoramaCapturerTest.JOIN + " cheats");
        MC.f_91080_ = new TitleScreen();
        // 511 and 4097 lie just outside the 512 to 4096 bounds and are rejected by the argument
        // parser; with no size given the capture uses 1024, and starting it closes the screen, as
        // "[SCREEN] none" shows.
        String printed = TestClient.run("/kjs picture made 511", "/kubejs picture made 4097", "/kjs picture made");
        assertTrue(printed.contains("[CHAT] Integer must not be less than 512, found 511\n"
                + "[CHAT] Integer must not be more than 4096, found 4097\n"
                + "[CHAT] [M-Menu] Capturing 1024x1024 6-face panorama...\n[SCREEN] none\n"), printed);
        // 40 ticks are enough for the six faces to be captured and written.
        printed = TestClient.run("tick 40");

        List<Path> made = new ArrayList<>(PanoramaCapturerTest.madeFolders());
        made.removeAll(before);
        assertEquals(1, made.size());
        assertTrue(printed.contains("[CHAT] [M-Menu] Saved 1024x1024 6-face panorama to " + made.get(0).getFileName()));
        // Each of the panorama file names must exist in the new folder as a 1024 x 1024 image.
        for (String file : MMenuPaths.PANORAMA_FILES) {
            BufferedImage face = ImageIO.read(made.get(0).resolve(file).toFile());
            assertEquals(List.of(1024, 1024), List.of(face.getWidth(), face.getHeight()));
        }
    }

    @Test
    void pictureMadeNeedsAWorldAndPermission() {
        // With no world joined, the command prints no chat line at all.
        assertFalse(TestClient.run("/kjs picture made").contains("[CHAT]"));
        TestClient.run(PanoramaCapturerTest.JOIN);
        // Joined without cheats and at the default permission level, the command is refused and no
        // capture starts.
        assertTrue(TestClient.run("/kjs picture made").contains("[CHAT] [M-Menu] You do not have permission"
                + " to capture panoramas (requires Server OP, Cheats enabled, or author access).\n"));
        assertFalse(PanoramaCapturer.isCapturing());
        // Level 2 is enough to pass the check without cheats.
        MC.f_91074_.permissionLevel = 2;
        // 4096 is the upper bound and is accepted; the capture keeps running until restore leaves
        // the world.
        assertTrue(TestClient.run("/kjs picture made 4096").contains("Capturing 4096x4096"));
        assertTrue(PanoramaCapturer.isCapturing());
    }
}
