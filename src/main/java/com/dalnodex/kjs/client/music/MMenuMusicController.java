/*
 * Runs all menu and in-world music from one per-tick entry point. Each tick it honours mute and
 * pause, advances the fades, and detects a finished track. It then asks MusicPoolResolver for the
 * wanted pool and either switches pools or counts down to the next track of the same pool. Exactly
 * one track is current; a replaced track moves to fadingOut and is faded there until removed.
 * Tracks are drawn from a ShuffleBag kept per pool key, while crossfade lengths and the
 * inter-track delay range come from MMenuMusicConfig.
 */
package com.dalnodex.kjs.client.music;

import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.config.MMenuMusicConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Client-side controller that owns M-Menu music playback:
 * <ul>
 *   <li>Pool selection through {@link MusicPoolResolver}.</li>
 *   <li>Shuffle-bag track rotation per pool.</li>
 *   <li>Inter-track delay between tracks.</li>
 *   <li>Equal-power crossfades between pools, with variable
 *       duration depending on the transition type.</li>
 * </ul>
 *
 * <p>This class intentionally does NOT spawn threads. All scheduling happens
 * in {@link #tick(Minecraft)}.</p>
 */
public final class MMenuMusicController {

    /**
     * A change into a SITUATIONAL pool must resolve to the same key on 15 ticks in a row before
     * the switch happens.
     */
    private static final int SITUATIONAL_DEBOUNCE_TICKS = 15;

    /** Outgoing track, faded out along a cosine curve from its start volume to 0. */
    private static final class FadingOutTrack {
        final CrossfadeMusicInstance instance;
        final float startVolume;
        final int durationTicks;
        int elapsedTicks;

        FadingOutTrack(CrossfadeMusicInstance instance, float startVolume, int durationTicks) {
            this.instance = instance;
            this.startVolume = startVolume;
            // The floor of 1 keeps the progress division defined; a requested 0 fades in a single
            // tick, ending the track on its first pass.
            this.durationTicks = Math.max(1, durationTicks);
            this.elapsedTicks = 0;
        }
    }

    private final Random random = new Random();

    /**
     * Keyed by pool key and kept across switches, so returning to a pool resumes its rotation;
     * cleared only by onReload.
     */
    private final Map<String, ShuffleBag<ResourceLocation>> bags = new HashMap<>();
    /**
     * More than one entry can exist when pools change faster than the fade-outs finish.
     */
    private final List<FadingOutTrack> fadingOut = new ArrayList<>();

    // Current track (single, no dual-playing)
    private CrossfadeMusicInstance currentTrack = null;
    /**
     * Ticks elapsed in the current fade-in; reset whenever a fade-in starts, completes, or the
     * track is dropped.
     */
    private int fadeInElapsedTicks = 0;
    /**
     * 0 means no fade-in is running and tickCrossfades leaves the current track's level alone.
     */
    private int fadeInDurationTicks = 0;

    // Pool lifecycle state
    private String activePoolKey = null;
    private MusicPoolResolver.PoolCategory activeCategory = null;
    /**
     * Compared with the freshly computed in-world flag to spot entering or leaving a world.
     */
    private boolean wasInWorld = false;
    /**
     * Only the first menu start with no track playing skips the fade-in.
     */
    private boolean hasStartedMenuOnce = false;

    // Debounce for situational transitions
    private String pendingSituationalPoolKey = null;
    /**
     * Count of consecutive ticks on which pendingSituationalPoolKey was resolved.
     */
    private int pendingSituationalTicks = 0;

    // Delay before playing next track (0 = play immediately)
    private int nextTrackDelayTicks = 20; // ~1s initial delay

    // ---- Tick --------------------------------------------------------------

    public void tick(Minecraft mc) {
        // The sound manager is fetched through mc.m_91106_(); without it nothing can be played or
        // stopped.
        if (mc == null || mc.m_91106_() == null) return;
        SoundManager sm = mc.m_91106_();

        // -- Mute check ---------------------------------------------------
        if (isMusicMuted(mc)) {
            // Stopping is hard, with no fade, and skipped when nothing is playing.
            if (currentTrack != null || !fadingOut.isEmpty()) {
                stopAllTracks(sm);
            }
            // Reset pool state so everything re-syncs when unmuted
            activePoolKey = null;
            // With activePoolKey null, the first tick after unmuting treats any pool as new and
            // starts it immediately.
            activeCategory = null;
            nextTrackDelayTicks = 10;
            return;
        }

        // -- Global pause guard -------------------------------------------
        if (mc.m_91104_() && mc.f_91073_ != null) {
            // Game paused inside a world: music state is frozen
            return;
        }

        // -- Tick crossfades -----------------------------------------------
        tickCrossfades(sm);

        // -- Check if current track finished -------------------------------
        if (currentTrack != null && (currentTrack.m_7801_() || !sm.m_120403_(currentTrack))) {
            // The track ended, either because it reports m_7801_() or because sm.m_120403_ no
            // longer returns true for it. Clearing it and picking a fresh random delay lets the
            // unchanged-pool branch below start the next track once that delay runs out.
            currentTrack = null;
            fadeInDurationTicks = 0;
            fadeInElapsedTicks = 0;
            nextTrackDelayTicks = pickNextDelayTicks();
        }

        // Runs in the menu (no level) or when both level and player exist; a level without a
        // player skips this block, so state stays frozen until the player appears.
        if (mc.f_91073_ == null || mc.f_91074_ != null) {
            boolean inWorld = mc.f_91073_ != null && mc.f_91074_ != null;
            MusicPoolResolver.ResolvedPool resolved = MusicPoolResolver.resolve(mc);

            // -- Check if pool changed -------------------------------------
            if (!Objects.equals(activePoolKey, resolved.poolKey())) {
                // A first resolution, a world enter or exit, any move to or from MENU, and any
                // move to a DIMENSION pool switch at once. Only a change into a SITUATIONAL pool
                // from a non-menu pool is debounced.
                boolean worldStateChanged = (inWorld != wasInWorld);
                boolean immediateTransition = activePoolKey == null
                        || worldStateChanged
                        || resolved.category() == MusicPoolResolver.PoolCategory.MENU
                        || resolved.category() == MusicPoolResolver.PoolCategory.DIMENSION
                        || activeCategory == MusicPoolResolver.PoolCategory.MENU;

                if (!immediateTransition) {
                    // Debounce situational change
                    if (Objects.equals(pendingSituationalPoolKey, resolved.poolKey())) {
                        // Example: a new biome key appears and sets the count to 1, and ticks 2 to
                        // 14 return early here. The early return also skips the track countdown,
                        // so no new track starts while a switch is pending. On tick 15 it falls
                        // through.
                        pendingSituationalTicks++;
                    } else {
                        pendingSituationalPoolKey = resolved.poolKey();
                        pendingSituationalTicks = 1;
                    }
                    if (pendingSituationalTicks < SITUATIONAL_DEBOUNCE_TICKS) {
                        return;
                    }
                }

                // A switch is happening, so any pending debounce is finished.
                pendingSituationalPoolKey = null;
                pendingSituationalTicks = 0;

                // Must run before activeCategory and wasInWorld are overwritten, because it
                // compares the old state with the new.
                int crossfadeTicks = computeCrossfadeTicks(wasInWorld, inWorld, activeCategory, resolved.category());
                // A crossfade needs the old track still active in the sound manager; otherwise the
                // new pool starts fresh.
                boolean hadActiveTrack = currentTrack != null && sm.m_120403_(currentTrack);

                // Update state
                activePoolKey = resolved.poolKey();
                activeCategory = resolved.category();
                wasInWorld = inWorld;

                if (hadActiveTrack) {
                    startCrossfade(sm, resolved, crossfadeTicks);
                } else {
                    // No active track: start the new pool directly
                    if (resolved.isEmpty()) {
                        // activePoolKey is already set, so later ticks take the unchanged-pool
                        // branch, which starts nothing while the pool stays empty.
                        nextTrackDelayTicks = pickNextDelayTicks();
                        return;
                    }
                    // The very first menu start plays at full level. Every other fresh start fades
                    // in over at most 40 ticks, so a 100-tick crossfade gives 40 and a 20-tick one
                    // gives 20.
                    if (!hasStartedMenuOnce && resolved.category() == MusicPoolResolver.PoolCategory.MENU) {
                        hasStartedMenuOnce = true;
                        playNextFromPool(sm, resolved, 0);
                    } else {
                        // Small fade-in for the first track
                        playNextFromPool(sm, resolved, Math.min(crossfadeTicks, 40));
                    }
                }
                return;
            }

            // -- Pool unchanged: check inter-track delay -------------------
            pendingSituationalPoolKey = null;
            pendingSituationalTicks = 0;
            wasInWorld = inWorld;

            if (currentTrack == null && !resolved.isEmpty()) {
                // One tick per pass: a delay of 20 starts the next track on the 21st tick after it
                // was set.
                if (nextTrackDelayTicks > 0) {
                    nextTrackDelayTicks--;
                } else {
                    playNextFromPool(sm, resolved, 0);
                }
            }
        }
    }

    // ---- Playback ----------------------------------------------------------

    private void startCrossfade(SoundManager sm, MusicPoolResolver.ResolvedPool nextPool, int crossfadeTicks) {
        if (currentTrack != null) {
            // The fade-out begins from the track's live level, which may still be partway through
            // a fade-in, so the level doesn't jump. The new track fades in over the same tick
            // count.
            fadingOut.add(new FadingOutTrack(currentTrack, currentTrack.getLiveVolume(), crossfadeTicks));
            currentTrack = null;
            fadeInElapsedTicks = 0;
            fadeInDurationTicks = 0;
        }

        if (!nextPool.isEmpty()) {
            playNextFromPool(sm, nextPool, crossfadeTicks);
        } else {
            // An empty target leaves only the fade-out, and the delay waits for a later start.
            nextTrackDelayTicks = pickNextDelayTicks();
        }
    }

    private void playNextFromPool(SoundManager sm, MusicPoolResolver.ResolvedPool pool, int fadeInTicks) {
        // Calling setItems on every pick is cheap: the bag resets its round only when the pool's
        // track list differs from last time.
        ShuffleBag<ResourceLocation> bag = bags.computeIfAbsent(pool.poolKey(), k -> new ShuffleBag<>(random));
        bag.setItems(pool.tracks());

        ResourceLocation nextSoundId = bag.next();
        // A null comes back only when the pool has no tracks, so nothing changes.
        if (nextSoundId == null) return;

        // 0.001 matches the clamp floor in CrossfadeMusicInstance, and the fade-in raises it from
        // there.
        float initialVol = (fadeInTicks > 0) ? 0.001F : 1.0F;
        CrossfadeMusicInstance instance = new CrossfadeMusicInstance(nextSoundId, initialVol);
        sm.m_120367_(instance);

        currentTrack = instance;
        fadeInElapsedTicks = 0;
        fadeInDurationTicks = Math.max(0, fadeInTicks);
        nextTrackDelayTicks = pickNextDelayTicks();

        MMenuMod.LOGGER.debug("[M-Menu] Playing music '{}' from pool '{}' (fadeInTicks={}).",
                nextSoundId, pool.poolKey(), fadeInTicks);
    }

    // ---- Crossfade tick ---------------------------------------------------

    private void tickCrossfades(SoundManager sm) {
        // Fade out old tracks (cosine curve)
        Iterator<FadingOutTrack> it = fadingOut.iterator();
        while (it.hasNext()) {
            FadingOutTrack ft = it.next();
            ft.elapsedTicks++;
            double progress = Math.min(1.0, (double) ft.elapsedTicks / ft.durationTicks);

            // Removal happens at full progress or as soon as the track stops early, so finished
            // sounds never linger in the list.
            if (progress >= 1.0 || ft.instance.m_7801_() || !sm.m_120403_(ft.instance)) {
                ft.instance.stopNow();
                sm.m_120399_(ft.instance);
                it.remove();
            } else {
                // Cosine fall-off: with a start level of 1 over 40 ticks, tick 20 gives cos(π/4) ≈
                // 0.707 and tick 30 gives ≈ 0.383. Paired with the sine fade-in, the squares sum
                // to 1, which is the equal-power shape.
                float gain = (float) (ft.startVolume * Math.cos(progress * Math.PI / 2.0));
                ft.instance.setLiveVolume(gain);
            }
        }

        // Fade in current track (sine curve)
        if (currentTrack != null && fadeInDurationTicks > 0) {
            fadeInElapsedTicks++;
            double progress = Math.min(1.0, (double) fadeInElapsedTicks / fadeInDurationTicks);
            if (progress >= 1.0) {
                // Ends the fade exactly at 1.0 and clears the counters, so later ticks stop
                // touching this track's level.
                currentTrack.setLiveVolume(1.0F);
                fadeInDurationTicks = 0;
                fadeInElapsedTicks = 0;
            } else {
                // Sine rise: at half progress sin(π/4) ≈ 0.707. Early values below 0.001 are
                // raised to that floor by setLiveVolume.
                float gain = (float) Math.sin(progress * Math.PI / 2.0);
                currentTrack.setLiveVolume(gain);
            }
        }
    }

    // ---- Helper methods ---------------------------------------------------

    /**
     * Determines the appropriate crossfade duration based on the type of transition
     * that is taking place (entering the world, returning to the menu, biome change, etc.).
     */
    private int computeCrossfadeTicks(boolean prevInWorld, boolean nowInWorld,
                                       MusicPoolResolver.PoolCategory prevCategory,
                                       MusicPoolResolver.PoolCategory nextCategory) {
        // The order of checks matters. A world enter or exit wins over the category, so entering a
        // world uses the dimension length even when the first pool is situational. A move from
        // SITUATIONAL to DIMENSION falls through to the situational length.
        MMenuMusicConfig cfg = MMenuMusicConfig.INSTANCE;
        if (prevInWorld && !nowInWorld) {
            // Exiting the world to enter the menu
            return cfg.getToMenuCrossfadeTicks();
        } else if (!prevInWorld && nowInWorld) {
            // Entering a world
            return cfg.getDimensionCrossfadeTicks();
        } else if (nextCategory == MusicPoolResolver.PoolCategory.DIMENSION
                && (prevCategory == null || prevCategory == MusicPoolResolver.PoolCategory.DIMENSION)) {
            // Change of dimension
            return cfg.getDimensionCrossfadeTicks();
        } else {
            // Situational change (biome, boss, creative, etc.)
            return cfg.getSituationalCrossfadeTicks();
        }
    }

    /**
     * Random delay between consecutive tracks. Based on config min / max.
     */
    private int pickNextDelayTicks() {
        MMenuMusicConfig cfg = MMenuMusicConfig.INSTANCE;
        int min = cfg.getMinDelayTicks();
        int max = cfg.getMaxDelayTicks();
        // A reversed or equal range yields min, so min 100 and max 50 gives 100. Otherwise
        // nextInt(max - min + 1) makes the range inclusive, so min 20 and max 60 gives 20 to 60.
        if (max <= min) return min;
        return min + random.nextInt(max - min + 1);
    }

    private static boolean isMusicMuted(Minecraft mc) {
        // Music counts as muted when either the MUSIC or the MASTER option is at or below zero.
        return mc.f_91066_.m_92147_(SoundSource.MUSIC) <= 0.0F
                || mc.f_91066_.m_92147_(SoundSource.MASTER) <= 0.0F;
    }

    /**
     * Clearing bags restarts every rotation with the new track lists, and a null activePoolKey
     * forces an immediate restart on the next tick. wasInWorld and hasStartedMenuOnce are left as
     * they are.
     */
    public void onReload(Minecraft mc) {
        if (mc != null && mc.m_91106_() != null) {
            stopAllTracks(mc.m_91106_());
        }
        bags.clear();
        activePoolKey = null;
        activeCategory = null;
        pendingSituationalPoolKey = null;
        pendingSituationalTicks = 0;
        nextTrackDelayTicks = 10;
    }

    public void stopAllTracks(SoundManager sm) {
        // A hard stop with no fade; pool keys are left for the caller to reset.
        if (currentTrack != null) {
            currentTrack.stopNow();
            sm.m_120399_(currentTrack);
            currentTrack = null;
        }
        for (FadingOutTrack ft : fadingOut) {
            ft.instance.stopNow();
            sm.m_120399_(ft.instance);
        }
        fadingOut.clear();
        fadeInElapsedTicks = 0;
        fadeInDurationTicks = 0;
    }
}
