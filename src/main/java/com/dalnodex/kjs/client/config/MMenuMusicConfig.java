/*
 * Holds the client's background-music settings in one shared instance whose public volatile fields
 * other code can write and the music logic can read. Settings given in seconds reach callers as
 * game ticks, through getters that round and clamp. The loosely typed dimension and biome maps
 * become lower-cased string maps with sanitized prefixes each time they are read. resetToDefaults
 * writes every field back to the values its initializer uses, and gives both maps new instances.
 */
package com.dalnodex.kjs.client.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Client-side configuration model for M-Menu background music.
 */
public final class MMenuMusicConfig {

    // -------------------------------------------------------------------------
    // Singleton access
    // -------------------------------------------------------------------------

    public static final MMenuMusicConfig INSTANCE = new MMenuMusicConfig();

    // -------------------------------------------------------------------------
    // Config fields
    // -------------------------------------------------------------------------

    /**
     * When {@code true}, vanilla Minecraft music is allowed to mix with
     * M-Menu music.
     */
    public volatile boolean play_and_minecraft_and_m_menu_kjs_plugin = false;

    /** Minimum seconds to wait between normal-priority music tracks. */
    public volatile double min_delay_seconds = 30.0;

    /** Maximum seconds to wait between normal-priority music tracks. */
    public volatile double max_delay_seconds = 90.0;

    /** Crossfade duration in seconds when transitioning between dimension zones. */
    public volatile double crossfade_dimension_seconds = 10.0;

    /** Crossfade duration in seconds when returning to the main menu. */
    public volatile double crossfade_to_menu_seconds = 3.0;

    /** Crossfade duration in seconds for situational tracks (boss, underwater, etc.). */
    public volatile double crossfade_situational_seconds = 5.0;

    /** When {@code true}, boss encounters trigger the boss track. */
    public volatile boolean enable_boss_music = true;

    /** When {@code true}, submerged players trigger the underwater track. */
    public volatile boolean enable_underwater_music = true;

    /** When {@code true}, Creative-mode players trigger the creative track. */
    public volatile boolean enable_creative_music = true;

    /**
     * Maps a dimension identifier string to a track prefix.
     *
     * Default values:
     * <ul>
     *   <li>{@code minecraft:overworld}    &rarr; {@code "overworld"}</li>
     *   <li>{@code minecraft:the_nether}   &rarr; {@code "nether"}</li>
     *   <li>{@code minecraft:the_end}      &rarr; {@code "end"}</li>
     * </ul>
     */
    public volatile Map<?, ?> dimensions = createDefaultDimensions();

    /**
     * Maps a biome key string (e.g. {@code "minecraft:plains"}) to a track
     * prefix string.
     *
     * Default: empty.
     */
    public volatile Map<?, ?> biomes = new LinkedHashMap<>();

    // -------------------------------------------------------------------------
    // Construction
    // -------------------------------------------------------------------------

    private MMenuMusicConfig() { /* use defaults */ }

    /**
     * Builds a new mutable map on every call, so the field initializer and resetToDefaults never
     * share one instance. LinkedHashMap keeps the three entries in insertion order, and
     * getDimensionMap preserves that order.
     */
    private static Map<Object, Object> createDefaultDimensions() {
        Map<Object, Object> defaults = new LinkedHashMap<>();
        defaults.put("minecraft:overworld",  "overworld");
        defaults.put("minecraft:the_nether", "nether");
        defaults.put("minecraft:the_end",    "end");
        return defaults;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /** Reset all fields to their default values. */
    public static void resetToDefaults() {
        // These values mirror the field initializers. A default changed on a field must be changed
        // here too, or a reset will restore the old value.
        INSTANCE.play_and_minecraft_and_m_menu_kjs_plugin = false;
        INSTANCE.min_delay_seconds          = 30.0;
        INSTANCE.max_delay_seconds          = 90.0;
        INSTANCE.crossfade_dimension_seconds    = 10.0;
        INSTANCE.crossfade_to_menu_seconds      = 3.0;
        INSTANCE.crossfade_situational_seconds  = 5.0;
        INSTANCE.enable_boss_music       = true;
        INSTANCE.enable_underwater_music = true;
        INSTANCE.enable_creative_music   = true;
        // Both maps are replaced, not cleared, so a map a caller fetched earlier keeps its old
        // contents.
        INSTANCE.dimensions = createDefaultDimensions();
        INSTANCE.biomes     = new LinkedHashMap<>();
    }

    /** Whether vanilla music is allowed to mix with M-Menu music. */
    public boolean shouldMixVanillaMusic() {
        return play_and_minecraft_and_m_menu_kjs_plugin;
    }

    /** Minimum inter-track delay in game ticks (20 ticks = 1 second). */
    public int getMinDelayTicks() {
        // Multiplying by 20 turns seconds into ticks and Math.round picks the nearest tick, so
        // 1.53 s gives 30.6, which rounds to 31. A negative setting is clamped to 0 before the
        // cast to int.
        return (int) Math.max(0L, Math.round(min_delay_seconds * 20.0));
    }

    /** Maximum inter-track delay in game ticks (20 ticks = 1 second), never below the minimum. */
    public int getMaxDelayTicks() {
        int minTicks = getMinDelayTicks();
        int maxTicks = (int) Math.max(0L, Math.round(max_delay_seconds * 20.0));
        // Taking the larger value keeps the range ordered even when the settings are swapped. With
        // a 60 s minimum and a 20 s maximum, both getters return 1200 ticks.
        return Math.max(minTicks, maxTicks);
    }

    /** Dimension crossfade duration in ticks (20 ticks = 1 second, minimum 1). */
    public int getDimensionCrossfadeTicks() {
        // The floor of 1 keeps a zero, negative or sub-tick setting usable as a duration. For
        // example, 0.02 s gives 0.4, which rounds to 0 and is raised to 1 tick.
        return Math.max(1, (int) Math.round(crossfade_dimension_seconds * 20.0));
    }

    /** Menu-entry crossfade duration in ticks (20 ticks = 1 second, minimum 1). */
    public int getToMenuCrossfadeTicks() {
        // Same rounding and floor as the dimension crossfade; the default 3 s yields 60 ticks.
        return Math.max(1, (int) Math.round(crossfade_to_menu_seconds * 20.0));
    }

    /** Situational crossfade duration in ticks (20 ticks = 1 second, minimum 1). */
    public int getSituationalCrossfadeTicks() {
        // Same rounding and floor again; the default 5 s yields 100 ticks.
        return Math.max(1, (int) Math.round(crossfade_situational_seconds * 20.0));
    }

    /** Returns the normalised dimension → prefix map (empty map if raw value is null or empty). */
    public Map<String, String> getDimensionMap() {
        // The map is rebuilt from the current field on every call rather than cached, so it
        // reflects whatever map was last assigned.
        return normalizeMap(dimensions);
    }

    /** Returns the normalised biome → prefix map (empty map if raw value is null or empty). */
    public Map<String, String> getBiomeMap() {
        return normalizeMap(biomes);
    }

    /**
     * Converts a raw map into a clean {@code String→String} map, skipping
     * null entries and entries whose key or value ends up empty.
     */
    private static Map<String, String> normalizeMap(Map<?, ?> raw) {
        // Null or empty input returns the shared immutable empty map; any other input yields a new
        // mutable LinkedHashMap.
        if (raw == null || raw.isEmpty()) return Collections.emptyMap();
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : raw.entrySet()) {
            // Null keys or values are skipped here, because String.valueOf would otherwise turn
            // them into the text "null".
            if (entry.getKey() == null || entry.getValue() == null) continue;
            // Keys are only trimmed and lower-cased, never sanitized, so the colon survives:
            // "Minecraft:The_End" becomes "minecraft:the_end".
            String key = String.valueOf(entry.getKey()).trim().toLowerCase(Locale.ROOT);
            String val = sanitizePrefix(String.valueOf(entry.getValue()));
            // sanitizePrefix replaces characters instead of removing them, so a value ends up
            // empty only when it was empty or whitespace. If two raw keys normalize to the same
            // string, the later value wins but stays at the first key's position.
            if (!key.isEmpty() && !val.isEmpty()) {
                result.put(key, val);
            }
        }
        return result;
    }

    /**
     * Normalises a raw dimension/biome prefix string:
     * trims whitespace, lower-cases, and replaces every character other than
     * a-z, 0-9 and underscore with an underscore.
     */
    public static String sanitizePrefix(String raw) {
        // Each disallowed character becomes one underscore, so "Deep Dark!" turns into
        // "deep_dark_". Lower-casing runs before the regex, so capital letters survive as letters
        // instead of becoming underscores.
        if (raw == null) return "";
        return raw.trim().toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9_]", "_");
    }
}
