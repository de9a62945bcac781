/*
 * Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: knows the sound events the
 * loaded packs' sounds.json files declare, and "plays" a sound by printing a [SOUND] line and
 * keeping it active until it stops itself, is stopped, or its stand-in track length runs out.
 */
package net.minecraft.client.sounds;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager implements PreparableReloadListener {
    /** Every stand-in track lasts this many game ticks (10 seconds), then ends on its own. */
    public static final int TRACK_LENGTH_TICKS = 200;

    private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);

    private final Options options;
    /** Known sound events (from the last reload), each with the sound files it plays. */
    private Map<ResourceLocation, List<ResourceLocation>> events = Map.of();
    /** Playing sounds, in start order, with the ticks each has played. */
    private final Map<SoundInstance, Integer> active = new LinkedHashMap<>();

    public SoundManager(Options options) {
        this.options = options;
    }

    /** Reads every namespace's sounds.json on the background executor, then applies on the game one. */
    @Override
    public CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                           ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                           Executor backgroundExecutor, Executor gameExecutor) {
        return CompletableFuture.supplyAsync(() -> readEvents(resourceManager), backgroundExecutor)
                .thenCompose(barrier::m_6769_)
                .thenAcceptAsync(this::apply, gameExecutor);
    }

    private static Map<ResourceLocation, List<ResourceLocation>> readEvents(ResourceManager resourceManager) {
        Map<ResourceLocation, List<ResourceLocation>> read = new LinkedHashMap<>();
        for (String namespace : resourceManager.m_7187_()) {
            Optional<Resource> soundsJson = resourceManager.m_213713_(new ResourceLocation(namespace, "sounds.json"));
            if (soundsJson.isEmpty()) {
                continue;
            }
            JsonObject root;
            try (InputStream in = soundsJson.get().m_215507_();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                LOGGER.warn("Invalid {}:sounds.json, skipping it: {}", namespace, e.toString());
                continue;
            }
            for (Map.Entry<String, JsonElement> event : root.entrySet()) {
                ResourceLocation eventId = new ResourceLocation(namespace, event.getKey());
                read.put(eventId, readSounds(resourceManager, namespace, eventId, event.getValue()));
            }
        }
        return read;
    }

    /** The sound files of one event; a missing file is warned about and left out. */
    private static List<ResourceLocation> readSounds(ResourceManager resourceManager, String namespace,
                                                     ResourceLocation eventId, JsonElement eventJson) {
        List<ResourceLocation> files = new ArrayList<>();
        if (!eventJson.isJsonObject() || !eventJson.getAsJsonObject().has("sounds")) {
            return files;
        }
        JsonArray sounds = eventJson.getAsJsonObject().getAsJsonArray("sounds");
        for (JsonElement sound : sounds) {
            String name;
            if (sound.isJsonObject()) {
                JsonObject obj = sound.getAsJsonObject();
                if (obj.has("type") && "event".equals(obj.get("type").getAsString())) {
                    continue; // refers to another event, not to a file
                }
                name = obj.get("name").getAsString();
            } else {
                name = sound.getAsString();
            }
            ResourceLocation soundName = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(namespace, name);
            ResourceLocation file = new ResourceLocation(soundName.m_135827_(), "sounds/" + soundName.m_135815_() + ".ogg");
            if (resourceManager.m_213713_(file).isEmpty()) {
                LOGGER.warn("File {} does not exist, cannot add it to event {}", file, eventId);
                continue;
            }
            files.add(file);
        }
        return files;
    }

    private void apply(Map<ResourceLocation, List<ResourceLocation>> read) {
        stopAll();
        this.events = read;
        LOGGER.info("Sound manager reloaded: {} sound events", read.size());
    }

    /** play: unknown events (outside the minecraft namespace) are refused with a warning. */
    public void m_120367_(SoundInstance sound) {
        ResourceLocation id = sound.m_7904_();
        if (!"minecraft".equals(id.m_135827_()) && !events.containsKey(id)) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        if (active.containsKey(sound)) {
            return;
        }
        if (sound.m_7769_() <= 0.0F && !sound.m_7784_()) {
            LOGGER.debug("Skipped playing sound {}, volume was zero.", id);
            return;
        }
        System.out.println("[SOUND] play " + id + " volume " + sound.m_7769_());
        active.put(sound, 0);
    }

    /** stop: prints the stop line if the sound was active. */
    public void m_120399_(SoundInstance sound) {
        if (active.remove(sound) != null) {
            printStop(sound);
        }
    }

    /** isActive. */
    public boolean m_120403_(SoundInstance sound) {
        return active.containsKey(sound);
    }

    /**
     * tick, once per game tick: unless paused, ticks each tickable sound, drops the ones that report
     * themselves stopped, and ends each sound after TRACK_LENGTH_TICKS played ticks.
     */
    public void m_120389_(boolean paused) {
        if (paused) {
            return;
        }
        for (SoundInstance sound : new ArrayList<>(active.keySet())) {
            if (!active.containsKey(sound)) {
                continue; // stopped by an earlier sound's tick
            }
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    m_120399_(sound);
                    continue;
                }
            }
            int played = active.get(sound) + 1;
            if (played >= TRACK_LENGTH_TICKS) {
                m_120399_(sound);
            } else {
                active.put(sound, played);
            }
        }
    }

    private void stopAll() {
        Iterator<SoundInstance> it = active.keySet().iterator();
        while (it.hasNext()) {
            SoundInstance sound = it.next();
            it.remove();
            printStop(sound);
        }
    }

    private static void printStop(SoundInstance sound) {
        System.out.println("[SOUND] stop " + sound.m_7904_() + " volume " + sound.m_7769_());
    }
}
