/*
 * Indexes the .ogg files in MMenuPaths.SOUNDS_DIR into named pools of ordered tracks and builds
 * the matching sounds.json bytes. rescan lists the directory and turns each accepted filename into
 * a unique key, an event id and a sound resource location. It then sorts each pool and publishes
 * three volatile fields, which readers such as MMenuPackResources use without locking. The maps
 * and the JSON are built in locals and swapped in whole, so a reader sees one scan's finished map
 * and never a half-filled one. rescan is synchronized, so scans run one at a time.
 */
package com.dalnodex.kjs.client.resource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.MMenuPaths;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class MMenuSoundIndex {
    public static final String POOL_MENU = "menu";
    public static final String POOL_IN_GAME = "in_game";
    public static final String POOL_OVERWORLD = "overworld";
    public static final String POOL_NETHER = "nether";
    public static final String POOL_END = "end";
    public static final String POOL_BOSS = "boss";
    public static final String POOL_UNDERWATER = "underwater";
    public static final String POOL_CREATIVE = "creative";

    /**
     * Matches "menu.ogg" or "menu_<n>.ogg" in any case; for example "Menu_3.ogg" gives pool menu
     * with order 3, and "menu.ogg" gives order 0.
     */
    private static final Pattern MENU_PATTERN = Pattern.compile("^menu(?:_(\\d+))?\\.ogg$", Pattern.CASE_INSENSITIVE);
    /**
     * The greedy pool group takes everything before the last underscore-and-digits run:
     * "Boss_02.ogg" gives pool "boss" with order 2, and "nether_ambient_1.ogg" gives pool
     * "nether_ambient".
     */
    private static final Pattern NUMBERED_POOL_PATTERN = Pattern.compile("^([a-z0-9_]+)_(\\d+)\\.ogg$", Pattern.CASE_INSENSITIVE);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * One indexed file: its pool, its sort position, its unique key, the event id "track.<key>",
     * the served resource "sounds/<key>.ogg" and the disk file behind it.
     */
    public record TrackEntry(
            String poolId,
            int orderIndex,
            String sanitizedKey,
            ResourceLocation soundEventId,
            ResourceLocation soundFileResource,
            Path filePath) {
    }

    /**
     * These three fields are written only at the end of rescan; until the first scan they hold
     * empty maps and an empty JSON object.
     */
    private static volatile Map<String, List<TrackEntry>> pools = Collections.emptyMap();
    private static volatile Map<ResourceLocation, Path> soundResourceToPath = Collections.emptyMap();
    private static volatile byte[] generatedSoundsJson = "{}".getBytes(StandardCharsets.UTF_8);
    /**
     * Read and written only inside the synchronized rescan, so it needs no volatile.
     */
    private static String lastLoggedSummary = null;

    private MMenuSoundIndex() {
    }

    public static synchronized void rescan() {
        MMenuPaths.ensureDefaultFilesExist();

        Map<String, List<TrackEntry>> nextPools = new LinkedHashMap<>();
        Map<ResourceLocation, Path> nextResourceMap = new LinkedHashMap<>();
        Set<String> usedKeys = new TreeSet<>();

        if (Files.isDirectory(MMenuPaths.SOUNDS_DIR)) {
            try (Stream<Path> stream = Files.list(MMenuPaths.SOUNDS_DIR)) {
                // Sorting by lowercase filename fixes the scan order regardless of how the
                // filesystem lists entries, except for names equal ignoring case, which keep their
                // listing order.
                List<Path> files = stream
                        .filter(Files::isRegularFile)
                        .sorted(Comparator.comparing(p -> p.getFileName().toString().toLowerCase(Locale.ROOT)))
                        .toList();

                for (Path file : files) {
                    String filename = file.getFileName().toString();
                    if (!filename.toLowerCase(Locale.ROOT).endsWith(".ogg")) {
                        continue;
                    }

                    String poolId = null;
                    int orderIndex = 0;

                    Matcher menuMatcher = MENU_PATTERN.matcher(filename);
                    // The menu pattern is tried first; "menu_2.ogg" would also match the numbered
                    // pattern, with the same pool and order.
                    if (menuMatcher.matches()) {
                        poolId = POOL_MENU;
                        String numStr = menuMatcher.group(1);
                        orderIndex = numStr != null ? safeParseInt(numStr) : 0;
                    } else {
                        Matcher numberedMatcher = NUMBERED_POOL_PATTERN.matcher(filename);
                        if (numberedMatcher.matches()) {
                            poolId = numberedMatcher.group(1).toLowerCase(Locale.ROOT);
                            orderIndex = safeParseInt(numberedMatcher.group(2));
                        }
                    }

                    if (poolId == null) {
                        MMenuMod.LOGGER.debug("[M-Menu] Skipping sound file '{}' (does not match menu.ogg or <pool>_<number>.ogg).", filename);
                        continue;
                    }

                    // Strips the four-character ".ogg" suffix and lowercases the rest; both
                    // patterns admit only letters, digits and underscores, so for accepted names
                    // the replacement changes nothing, and a clash comes from case alone, e.g.
                    // "Boss_1.ogg" and "boss_1.ogg" give "boss_1" and "boss_1_dup".
                    String baseName = filename.substring(0, filename.length() - 4).toLowerCase(Locale.ROOT);
                    String sanitized = baseName.replaceAll("[^a-z0-9_.-]", "_");
                    // Keys must be unique; files differing only in case or invalid characters get a suffix
                    while (usedKeys.contains(sanitized)) {
                        sanitized = sanitized + "_dup";
                    }
                    usedKeys.add(sanitized);

                    ResourceLocation soundEventId = new ResourceLocation("m_menu_kjs_plugin", "track." + sanitized);
                    ResourceLocation soundFileResource = new ResourceLocation("m_menu_kjs_plugin", "sounds/" + sanitized + ".ogg");

                    TrackEntry entry = new TrackEntry(poolId, orderIndex, sanitized, soundEventId, soundFileResource, file);
                    // Pools are created in the order their first file is met, so the LinkedHashMap
                    // keeps them in sorted filename order.
                    nextPools.computeIfAbsent(poolId, k -> new ArrayList<>()).add(entry);
                    nextResourceMap.put(soundFileResource, file);
                }
            } catch (IOException e) {
                // If listing fails, the tracks gathered so far are kept and still published below.
                MMenuMod.LOGGER.error("[M-Menu] Failed to scan sounds directory: {}", MMenuPaths.SOUNDS_DIR, e);
            }
        }

        for (List<TrackEntry> list : nextPools.values()) {
            // Orders each pool by its number and breaks ties by key; for example "boss_1" and
            // "boss_01" both have order 1, and "boss_01" comes first.
            list.sort(Comparator.comparingInt(TrackEntry::orderIndex).thenComparing(TrackEntry::sanitizedKey));
        }

        JsonObject soundsRoot = new JsonObject();
        for (List<TrackEntry> list : nextPools.values()) {
            for (TrackEntry entry : list) {
                JsonObject soundObj = new JsonObject();
                // Each event gets a single streamed sound whose name uses the same key that the
                // pack serves at sounds/<key>.ogg.
                soundObj.addProperty("name", "m_menu_kjs_plugin:" + entry.sanitizedKey());
                soundObj.addProperty("stream", true);

                JsonArray soundArr = new JsonArray();
                soundArr.add(soundObj);

                JsonObject eventObj = new JsonObject();
                eventObj.add("sounds", soundArr);

                // Keyed by the event id's m_135815_, which is unique per track because keys are
                // unique.
                soundsRoot.add(entry.soundEventId().m_135815_(), eventObj);
            }
        }

        pools = Collections.unmodifiableMap(nextPools);
        soundResourceToPath = Collections.unmodifiableMap(nextResourceMap);
        generatedSoundsJson = GSON.toJson(soundsRoot).getBytes(StandardCharsets.UTF_8);

        int totalTracks = nextResourceMap.size();
        // The summary joins the track count and the pool names, so the info line is logged only
        // when either changes, not on every rescan.
        String summary = totalTracks + ":" + nextPools.keySet();
        if (!summary.equals(lastLoggedSummary)) {
            lastLoggedSummary = summary;
            MMenuMod.LOGGER.info("[M-Menu] Indexed {} custom sound track(s) across {} pool(s): {}",
                    totalTracks, nextPools.size(), nextPools.keySet());
        }
    }

    public static List<TrackEntry> getTracks(String poolId) {
        if (poolId == null || poolId.isEmpty()) {
            return Collections.emptyList();
        }
        // Pool ids are stored lowercase, so the lookup ignores case; a null, empty or unknown id
        // gives an empty list.
        List<TrackEntry> list = pools.get(poolId.toLowerCase(Locale.ROOT));
        return list != null ? Collections.unmodifiableList(list) : Collections.emptyList();
    }

    public static boolean hasPool(String poolId) {
        return !getTracks(poolId).isEmpty();
    }

    public static int getTotalTrackCount() {
        return soundResourceToPath.size();
    }

    /**
     * Returns the published unmodifiable map itself; a later rescan replaces the field instead of
     * changing this map, so a caller iterating it keeps a consistent view.
     */
    public static Map<ResourceLocation, Path> getAllSoundResources() {
        return soundResourceToPath;
    }

    public static byte[] getGeneratedSoundsJsonBytes() {
        return generatedSoundsJson;
    }

    /**
     * Only digit strings reach here, so the only failure is a number too large for an int; such
     * tracks get Integer.MAX_VALUE and sort after all others in their pool.
     */
    private static int safeParseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
            return Integer.MAX_VALUE;
        }
    }
}
