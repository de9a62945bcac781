/*
 * Runs the music jobs through the stand-in client's ticks: the menu pool, a world's pools with their
 * crossfades, mute and reload, and the settings script reaching a run.
 */
package com.dalnodex.kjs.client.music;

import static com.dalnodex.kjs.TestClient.run;
import static com.dalnodex.kjs.TestClient.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.client.MMenuPaths;
import com.dalnodex.kjs.client.config.MMenuMusicConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Drives the music controller end to end through TestClient: setUp writes .ogg files and an
 * optional settings script, reloads, and returns the client, and each test then reads the printed
 * sound lines from run("tick …"). The order annotation lets the first-ordered test see the
 * client's first menu start. cleanUp restores everything after each test and is shared with
 * MusicRulesTest, as are MADE, setUp and bossBar. Tests lean on the tick budget: a 1-second
 * setting is 20 ticks, and a fade of n ticks ends on the tick n+1 after it starts.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MusicJobsTest {
    /**
     * Prefix of the line printed when one of this namespace's tracks starts; tests append the
     * track key and " volume x".
     */
    static final String PLAY = "[SOUND] play m_menu_kjs_plugin:track.";
    /**
     * Every .ogg path written by setUp, so cleanUp can delete exactly those.
     */
    static final List<Path> MADE = new ArrayList<>();
    /**
     * Original text of the settings script, saved only when a test overwrote it; null means there
     * is nothing to restore.
     */
    static String script;

    /** Makes the .ogg files and the settings script (if any), then reloads as the command does. */
    static Minecraft setUp(String settings, String... oggs) throws Exception {
        // Creates the sounds folder and script before writing into them.
        MMenuPaths.ensureDefaultFilesExist();
        for (String name : oggs) {
            // A one-byte file is enough here because only the file name matters to the index.
            MADE.add(Files.write(MMenuPaths.SOUNDS_DIR.resolve(name), new byte[] {1}));
        }
        if (settings != null) {
            script = Files.readString(MMenuPaths.MUSIC_SETTINGS_SCRIPT);
            Files.writeString(MMenuPaths.MUSIC_SETTINGS_SCRIPT, settings);
        }
        // Reloading is what makes the new files and script reach the index and config before the
        // client ticks.
        run("/kjs m_menu reload");
        return start();
    }

    @AfterEach
    void restore() throws Exception {
        cleanUp();
    }

    /** Leaves the world and undoes the boss bar, volumes, .ogg files and script, then reloads. */
    static void cleanUp() throws Exception {
        if (start().f_91073_ != null) {
            run("leave");
        }
        // Runs before the volume and file steps, so a test that showed a bar leaves none behind.
        bossBar(false);
        volume(SoundSource.MUSIC, 1.0);
        volume(SoundSource.MASTER, 1.0);
        for (Path p : MADE) {
            Files.deleteIfExists(p);
        }
        MADE.clear();
        if (script != null) {
            Files.writeString(MMenuPaths.MUSIC_SETTINGS_SCRIPT, script);
            script = null;
        }
        run("/kjs m_menu reload");
        // Reset after the reload so fields that a test set directly on the config do not leak into
        // the next test.
        MMenuMusicConfig.resetToDefaults();
    }

    /** Shows one boss bar asking for boss music, or none, in the overlay's private map. */
    @SuppressWarnings("unchecked")
    static void bossBar(boolean shown) throws Exception {
        // The overlay keeps its bars in a private map, so reflection is the only way to add one
        // here.
        Field events = BossHealthOverlay.class.getDeclaredField("events");
        events.setAccessible(true);
        var bars = (Map<UUID, LerpingBossEvent>) events.get(start().f_91065_.m_93090_());
        // Clearing first means each call leaves either zero bars or exactly one.
        bars.clear();
        if (shown) {
            bars.put(new UUID(0, 0), new LerpingBossEvent(new UUID(0, 0), Component.m_237113_("Boss"), true));
        }
    }

    static void volume(SoundSource source, double value) {
        // Writes the option value directly; cleanUp puts both MUSIC and MASTER back to 1.0.
        start().f_91066_.m_246669_(source).m_231514_(value);
    }

    // Runs first: only the client's very first menu start plays at full volume.
    @Test
    @Order(1)
    void menuPoolPlaysAtFullVolumeAndRotatesAfterTheDelay() throws Exception {
        // 0.25 s for both delay bounds gives a fixed 5-tick gap, and two menu files make the next
        // pick predictable.
        setUp("MMenu.min_delay_seconds = 0.25\nMMenu.max_delay_seconds = 0.25\n", "menu.ogg", "Menu_2.ogg");
        String first = run("tick");
        assertTrue(first.contains(" volume 1.0"), first);
        // The file Menu_2.ogg is keyed lower-case as menu_2, and with two tracks the shuffle must
        // deal the one that was not just played.
        String other = first.contains("track.menu_2") ? "menu" : "menu_2";
        // A stand-in track lasts 200 ticks; the next waits the 5-tick delay.
        assertFalse(run("tick 200").contains("play"));
        // Four of the five delay ticks pass in silence, so only the fifth tick starts the other
        // track.
        assertFalse(run("tick 4").contains("play"));
        assertTrue(run("tick").contains(PLAY + other + " volume 1.0"));
    }

    @Test
    void worldPoolsCrossfadeInSwitchAfter15SteadyTicksAndCrossfadeOut() throws Exception {
        // The settings give 20 ticks for the dimension fade, 10 ticks toward the menu and 5 ticks
        // for situational fades.
        Minecraft mc = setUp("MMenu.crossfade_dimension_seconds = 1\nMMenu.crossfade_to_menu_seconds = 0.5\n"
                + "MMenu.crossfade_situational_seconds = 0.25\n", "menu.ogg", "overworld_1.ogg", "underwater_1.ogg");
        run("tick");
        // A dimension change is not debounced: the overworld track starts quietly on the first
        // tick in the world, and the 20-tick fade ends with the menu's stop on tick 21.
        String in = run("join minecraft:overworld minecraft:plains", "tick 21");
        assertTrue(in.endsWith(PLAY + "overworld_1 volume 0.001\n"
                + "[SOUND] stop m_menu_kjs_plugin:track.menu volume 0.0\n"), in);
        mc.f_91074_.underWater = true;
        // Underwater is situational, so the pool must hold for 15 ticks: 14 ticks print no play,
        // and the 15th starts the underwater track.
        assertFalse(run("tick 14").contains("play"));
        assertTrue(run("tick").contains(PLAY + "underwater_1 volume 0.001"));
        // Five ticks finish the situational fade; leaving then starts the menu at once, fading in
        // over 10 ticks.
        String out = run("tick 5", "leave", "tick 10");
        assertTrue(out.endsWith(PLAY + "menu volume 0.001\n"), out);
        // The underwater track is stopped on the 11th tick after leaving.
        assertTrue(run("tick").contains("stop m_menu_kjs_plugin:track.under"));
    }

    @Test
    void zeroVolumeStopsEverythingAndReloadRestarts() throws Exception {
        setUp(null, "menu.ogg");
        run("tick");
        volume(SoundSource.MUSIC, 0.0);
        // With music volume at zero, the next tick stops the playing track.
        assertTrue(run("tick").startsWith("[SOUND] stop m_menu_kjs_plugin:track.menu"));
        volume(SoundSource.MUSIC, 1.0);
        volume(SoundSource.MASTER, 0.0);
        // With master volume at zero, nothing plays and nothing is printed.
        assertEquals("", run("tick 5"));
        volume(SoundSource.MASTER, 1.0);
        // A restart fades in from 0.001 rather than playing at full volume, unlike the first menu
        // start.
        assertTrue(run("tick").contains(PLAY + "menu volume 0.001"));
        String out = run("/kjs m_menu reload", "tick");
        // A reload stops the current track, and the following tick plays one again.
        assertTrue(out.matches("(?s)\\[SOUND] stop m_menu_kjs_plugin:track.menu .*\n\\[SOUND] play .*"), out);
    }

    @Test
    void settingsScriptReachesTheConfigAndTheRun() throws Exception {
        // All three situational pools are switched off even though their files exist, and the
        // vanilla-mixing flag is on with no menu.ogg present.
        Minecraft mc = setUp("""
                MMenu.enable_boss_music = false
                MMenu.enable_underwater_music = false
                MMenu.enable_creative_music = false
                MMenu.play_and_minecraft_and_m_menu_kjs_plugin = true
                MMenu.dimensions = { 'Minecraft:The_End': ' Calm Zone ' }
                """, "calm_zone_1.ogg", "boss_1.ogg", "underwater_1.ogg", "creative_1.ogg");
        // The key is lower-cased, and the value is trimmed, lower-cased and has its space turned
        // into an underscore.
        assertEquals(Map.of("minecraft:the_end", "calm_zone"), MMenuMusicConfig.INSTANCE.getDimensionMap());
        // Without a menu file, the vanilla menu music plays because the mixing flag is on.
        assertTrue(run("tick").contains("[SOUND] play minecraft:music.menu"));
        run("join minecraft:the_end minecraft:the_end");
        bossBar(true);
        mc.f_91074_.underWater = true;
        mc.f_91074_.m_150110_().f_35937_ = true;
        String out = run("tick");
        // Boss, underwater and creative are all active but disabled, so the end's calm_zone pool,
        // mixed with vanilla game music, decides the track.
        assertTrue(out.matches("(?s).*play (m_menu_kjs_plugin:track.calm_zone_1|minecraft:music.game) .*"), out);
    }
}
