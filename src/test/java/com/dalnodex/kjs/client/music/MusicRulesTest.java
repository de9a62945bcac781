/*
 * Tests the rules the music rests on: pool priority, the 15-tick debounce, crossfade lengths and
 * curves, the delay range, the shuffle bag, and the settings' tick conversions and map normalisation.
 */
package com.dalnodex.kjs.client.music;

import static com.dalnodex.kjs.TestClient.run;
import static com.dalnodex.kjs.TestClient.start;
import static com.dalnodex.kjs.client.music.MusicJobsTest.MADE;
import static com.dalnodex.kjs.client.music.MusicJobsTest.bossBar;
import static com.dalnodex.kjs.client.music.MusicJobsTest.setUp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.client.config.MMenuMusicConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Checks the music rules one piece at a time, using a fresh MMenuMusicController or direct config
 * writes instead of the full tick output. The tests reach into the controller's private state by
 * reflection: currentTrack, fadingOut and pickNextDelayTicks. Crossfade volumes follow an
 * equal-power pair, cos and sin of progress·π/2, where progress is the number of ticks since the
 * fade's first tick divided by its length. Every test restores files and config through
 * MusicJobsTest.cleanUp.
 */
class MusicRulesTest {
    /**
     * Tests write this shared config's fields directly; cleanUp resets them to defaults.
     */
    static final MMenuMusicConfig CFG = MMenuMusicConfig.INSTANCE;

    @AfterEach
    void restore() throws Exception {
        MusicJobsTest.cleanUp();
    }

    static String pool() {
        var pool = MusicPoolResolver.resolve(start());
        // Prints the resolver's choice as "poolKey CATEGORY" so one string shows both.
        return pool.poolKey() + " " + pool.category();
    }

    static void join(String where, boolean creative) {
        run("join " + where);
        // The creative flag is set after joining so the resolver sees it on its next call.
        start().f_91074_.m_150110_().f_35937_ = creative;
    }

    @Test
    void resolverTakesTheFirstPoolThatExistsInPriorityOrder() throws Exception {
        Minecraft mc = setUp(null, "menu.ogg", "boss_1.ogg", "underwater_1.ogg", "calm_1.ogg", "biome_plains_1.ogg",
                "biome_mymod_cloud_1.ogg", "creative_1.ogg", "overworld_1.ogg", "sky_1.ogg", "in_game_1.ogg");
        join("minecraft:overworld minecraft:plains", true);
        bossBar(true);
        mc.f_91074_.underWater = true;
        // Every higher-priority condition holds at once, and each later step removes one to expose
        // the next pool.
        CFG.biomes = Map.of("minecraft:plains", "calm");
        assertEquals("boss SITUATIONAL", pool());
        CFG.enable_boss_music = false;
        assertEquals("underwater SITUATIONAL", pool());
        mc.f_91074_.underWater = false;
        assertEquals("calm SITUATIONAL", pool());
        // A mapped pool with no files is skipped, so resolution falls through to the biome's own
        // pool.
        CFG.biomes = Map.of("minecraft:plains", "missing");
        assertEquals("biome_plains SITUATIONAL", pool());
        join("minecraft:overworld mymod:cloud", true);
        // For minecraft:plains the namespace is dropped (biome_plains), while mymod:cloud keeps it
        // (biome_mymod_cloud).
        assertEquals("biome_mymod_cloud SITUATIONAL", pool());
        join("minecraft:overworld minecraft:forest", true);
        assertEquals("creative SITUATIONAL", pool());
        CFG.enable_creative_music = false;
        // With creative off, the dimension's path names the pool: overworld, and below it sky for
        // mymod:sky.
        assertEquals("overworld DIMENSION", pool());
        join("mymod:sky minecraft:forest", false);
        assertEquals("sky DIMENSION", pool());
        join("mymod:menu minecraft:forest", false);
        // mymod:menu does not select the menu pool; with no matching pool it falls to in_game.
        assertEquals("in_game DIMENSION", pool());
        MADE.forEach(p -> p.toFile().delete());
        run("/kjs m_menu reload");
        // With the files gone and reindexed, nothing is left, so the resolver reports silent
        // rather than failing.
        assertEquals("silent DIMENSION", pool());
        CFG.play_and_minecraft_and_m_menu_kjs_plugin = true;
        // The mixing flag turns that silence into the vanilla game music event.
        assertEquals("vanilla:minecraft:music.game DIMENSION", pool());
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Ticks n times; returns the current track. */
    static CrossfadeMusicInstance tick(MMenuMusicController c, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            c.tick(start());
        }
        // Reads currentTrack after the ticks; a switch shows up as a different object here.
        return (CrossfadeMusicInstance) field(c, "currentTrack");
    }

    @Test
    void debounceAndCrossfadesFollowTheirLengthsAndEqualPowerCurves() throws Exception {
        Minecraft mc = setUp(null, "menu.ogg", "overworld_1.ogg", "creative_1.ogg");
        CFG.crossfade_dimension_seconds = 2;
        CFG.crossfade_situational_seconds = 0.5;
        CFG.crossfade_to_menu_seconds = 0.25;
        var c = new MMenuMusicController();
        var menu = tick(c, 1);
        assertEquals(1.0F, menu.getLiveVolume());
        run("join minecraft:overworld minecraft:plains");
        // Tick 1 starts the 40-tick fade; after 10 more ticks, progress is 10/40, so the volumes
        // are cos(π/8) = 0.924 for the menu and sin(π/8) = 0.383 for the world.
        var world = tick(c, 11);
        assertEquals(0.924, menu.getLiveVolume(), 1e-3);
        assertEquals(0.383, world.getLiveVolume(), 1e-3);
        // 40 ticks after the join, the menu is still in the sound manager; on the 41st it is gone
        // and the world plays at 1.0.
        tick(c, 29);
        assertTrue(mc.m_91106_().m_120403_(menu));
        tick(c, 1);
        assertEquals(List.of(false, 1.0F), List.of(mc.m_91106_().m_120403_(menu), world.getLiveVolume()));

        mc.f_91074_.m_150110_().f_35937_ = true;
        // Creative is situational, so 14 ticks keep the world track.
        assertSame(world, tick(c, 14));
        mc.f_91074_.m_150110_().f_35937_ = false;
        // One tick with creative off resets the steady count.
        assertSame(world, tick(c, 1));
        mc.f_91074_.m_150110_().f_35937_ = true;
        assertSame(world, tick(c, 14));
        // Only the 15th steady tick switches; 5 of the 10 situational fade ticks later, progress
        // is 1/2, so both tracks sit at cos(π/4) = sin(π/4) = 0.707.
        var creative = tick(c, 1);
        tick(c, 5);
        assertEquals(0.707, creative.getLiveVolume(), 1e-3);
        assertEquals(0.707, world.getLiveVolume(), 1e-3);

        run("leave");
        tick(c, 5);
        // The to-menu fade is 0.25 s, which is 5 ticks; the fading track is dropped from fadingOut
        // on the sixth tick.
        assertEquals(1, ((List<?>) field(c, "fadingOut")).size());
        tick(c, 1);
        assertEquals(0, ((List<?>) field(c, "fadingOut")).size());
        // A fresh start fades in over the situational length, at most 40 ticks.
        CFG.crossfade_situational_seconds = 5;
        c.onReload(mc);
        // The 100-tick setting is capped at 40, so after 40 ticks the volume is sin(39π/80), about
        // 0.999, and it reaches 1.0 on the next tick.
        assertEquals(0.999, tick(c, 40).getLiveVolume(), 1e-3);
        assertEquals(1.0F, tick(c, 1).getLiveVolume());
        // Stops this controller's tracks so they do not outlive the test.
        c.stopAllTracks(mc.m_91106_());
    }

    @Test
    void delaysStayInRangeSecondsBecomeTicksAndMapsAreNormalised() throws Exception {
        // The private picker is invoked by reflection to sample delays without ticking.
        Method pick = MMenuMusicController.class.getDeclaredMethod("pickNextDelayTicks");
        pick.setAccessible(true);
        var c = new MMenuMusicController();
        Set<Object> delays = new HashSet<>();
        CFG.min_delay_seconds = 0.05;
        CFG.max_delay_seconds = 0.15;
        for (int i = 0; i < 200; i++) {
            delays.add(pick.invoke(c));
        }
        // 0.05 s to 0.15 s is 1 to 3 ticks, and 200 draws hit both ends, so the range is
        // inclusive.
        assertEquals(Set.of(1, 2, 3), delays);
        CFG.min_delay_seconds = 1.53;
        CFG.max_delay_seconds = -4;
        // 1.53 s is 30.6 ticks, which becomes 31; a negative maximum is raised to the minimum, so
        // the pick is fixed at 31.
        assertEquals(List.of(31, 31), List.of(pick.invoke(c), CFG.getMaxDelayTicks()));
        CFG.min_delay_seconds = -1;
        CFG.crossfade_dimension_seconds = 0.02;
        CFG.crossfade_to_menu_seconds = -3;
        CFG.crossfade_situational_seconds = 0.03;
        // The delay floor is 0 ticks, while every crossfade length, even -3 s or 0.4 ticks, comes
        // out as at least 1 tick.
        assertEquals(List.of(0, 1, 1, 1), List.of(CFG.getMinDelayTicks(), CFG.getDimensionCrossfadeTicks(),
                CFG.getToMenuCrossfadeTicks(), CFG.getSituationalCrossfadeTicks()));

        Map<Object, Object> raw = new HashMap<>(Map.of(" Minecraft:The_End ", " Deep Dark! ", "a:b", "  ",
                "", "c", 7, 8.5));
        raw.put(null, "d");
        raw.put("e:f", null);
        CFG.biomes = raw;
        // Keys are trimmed and lower-cased, and values also have non-name characters such as
        // space, ! and . turned into _. Entries with a blank value, an empty key or a null on
        // either side are dropped, and non-string keys and values are turned into text.
        assertEquals(Map.of("minecraft:the_end", "deep_dark_", "7", "8_5"), CFG.getBiomeMap());
    }

    @Test
    void shuffleBagDealsWholeRoundsWithoutABackToBackRepeat() {
        // A fixed seed makes the deal order repeat from run to run.
        ShuffleBag<String> bag = new ShuffleBag<>(new Random(7));
        String last = null;
        for (int round = 0; round < 50; round++) {
            Set<String> dealt = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                // Setting the same items again before each draw does not restart the round.
                bag.setItems(List.of("a", "b", "c"));
                String next = bag.next();
                // The check also holds across round boundaries, so a round's first item never
                // equals the previous round's last.
                assertNotEquals(last, next);
                dealt.add(last = next);
            }
            assertEquals(3, dealt.size());
        }
        bag.setItems(List.of("z"));
        // With a single item, repeating it is the only choice.
        assertEquals(List.of("z", "z"), List.of(bag.next(), bag.next()));
    }
}
