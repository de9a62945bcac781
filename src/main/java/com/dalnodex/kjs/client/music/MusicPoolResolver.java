/*
 * Turns the client state into a ResolvedPool: a key, a category and a list of track ids. Outside a
 * world it is always the "menu" pool. Inside, the first match wins in this order: boss bar, player
 * m_5842_(), biome pool, player ability f_35937_, dimension pool, "in_game", a lone vanilla track,
 * then an empty "silent" pool. Custom tracks come from MMenuSoundIndex, with the vanilla track
 * appended when the config mixes vanilla music. The controller compares keys across ticks to
 * decide when to switch.
 */
package com.dalnodex.kjs.client.music;

import com.dalnodex.kjs.client.config.MMenuMusicConfig;
import com.dalnodex.kjs.client.resource.MMenuSoundIndex;
import com.dalnodex.kjs.mixin.BossHealthOverlayAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves the active music pool key for the current app state, following
 * a fixed priority chain: boss, underwater, biome, creative, dimension, in-game, vanilla.
 */
public final class MusicPoolResolver {

    /**
     * The controller switches MENU and DIMENSION pools at once, but debounces SITUATIONAL ones.
     */
    public enum PoolCategory {
        MENU, DIMENSION, SITUATIONAL
    }

    /**
     * poolKey alone identifies the pool for switching and shuffle-bag lookup; tracks may be empty
     * but never null.
     */
    public record ResolvedPool(String poolKey, PoolCategory category, List<ResourceLocation> tracks) {
        public boolean isEmpty() {
            return tracks.isEmpty();
        }
    }

    private MusicPoolResolver() {
    }

    public static ResolvedPool resolve(Minecraft mc) {
        MMenuMusicConfig cfg = MMenuMusicConfig.INSTANCE;
        boolean mixVanilla = cfg.shouldMixVanillaMusic();

        // Same test the controller uses, so "menu" here always coincides with not being in a
        // world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            List<ResourceLocation> tracks = collectCustomTracks("menu");
            if (mixVanilla) {
                addIfPresent(tracks, extractSoundLocation(Musics.f_11645_));
            }
            return new ResolvedPool("menu", PoolCategory.MENU, tracks);
        }

        // Null when mixing is off, so every in-world pool then holds custom tracks only.
        ResourceLocation vanillaTrack = mixVanilla ? extractSoundLocation(mc.m_91107_()) : null;

        // Each situational branch needs its config flag, its live condition, and a pool present in
        // MMenuSoundIndex; an enabled but unprovided pool falls through to the next check.
        if (cfg.enable_boss_music && hasActiveBossBar(mc) && MMenuSoundIndex.hasPool("boss")) {
            return buildInWorldPool("boss", PoolCategory.SITUATIONAL, vanillaTrack);
        }

        if (cfg.enable_underwater_music && mc.f_91074_.m_5842_() && MMenuSoundIndex.hasPool("underwater")) {
            return buildInWorldPool("underwater", PoolCategory.SITUATIONAL, vanillaTrack);
        }

        String biomePool = resolveBiomePool(mc, cfg);
        if (biomePool != null) {
            return buildInWorldPool(biomePool, PoolCategory.SITUATIONAL, vanillaTrack);
        }

        if (cfg.enable_creative_music && mc.f_91074_.m_150110_().f_35937_ && MMenuSoundIndex.hasPool("creative")) {
            return buildInWorldPool("creative", PoolCategory.SITUATIONAL, vanillaTrack);
        }

        String dimPool = resolveDimensionPool(mc, cfg);
        if (dimPool != null) {
            return buildInWorldPool(dimPool, PoolCategory.DIMENSION, vanillaTrack);
        }

        if (MMenuSoundIndex.hasPool("in_game")) {
            return buildInWorldPool("in_game", PoolCategory.DIMENSION, vanillaTrack);
        }

        if (vanillaTrack != null) {
            // The key embeds the track id, so a change in the vanilla selection changes the key
            // and triggers an immediate DIMENSION switch.
            return new ResolvedPool("vanilla:" + vanillaTrack, PoolCategory.DIMENSION, List.of(vanillaTrack));
        }
        // The controller never starts a track from this empty pool.
        return new ResolvedPool("silent", PoolCategory.DIMENSION, Collections.emptyList());
    }

    private static ResolvedPool buildInWorldPool(String soundPoolId, PoolCategory category, @Nullable ResourceLocation vanillaTrack) {
        List<ResourceLocation> tracks = collectCustomTracks(soundPoolId);
        if (vanillaTrack != null) {
            addIfPresent(tracks, vanillaTrack);
        }
        return new ResolvedPool(soundPoolId, category, tracks);
    }

    private static List<ResourceLocation> collectCustomTracks(String poolId) {
        List<MMenuSoundIndex.TrackEntry> entries = MMenuSoundIndex.getTracks(poolId);
        // A fresh list each call with room for one extra entry, so addIfPresent may append the
        // vanilla id without touching index data.
        List<ResourceLocation> list = new ArrayList<>(entries.size() + 1);
        for (MMenuSoundIndex.TrackEntry entry : entries) {
            list.add(entry.soundEventId());
        }
        return list;
    }

    private static boolean hasActiveBossBar(Minecraft mc) {
        if (mc.f_91065_ == null) {
            return false;
        }
        BossHealthOverlay overlay = mc.f_91065_.m_93090_();
        // When the overlay exposes the accessor, the boss bar counts as active if its event map is
        // non-empty; otherwise the overlay's own m_93713_() decides.
        if (overlay instanceof BossHealthOverlayAccessor accessor) {
            return !accessor.mmenu$getEvents().isEmpty();
        }
        return overlay.m_93713_();
    }

    @Nullable
    private static String resolveBiomePool(Minecraft mc, MMenuMusicConfig cfg) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return null;
        }
        // The biome is read at the player's current block position.
        Holder<Biome> biomeHolder = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
        Optional<ResourceKey<Biome>> keyOpt = biomeHolder.m_203543_();
        if (keyOpt.isEmpty()) {
            return null;
        }

        ResourceLocation biomeLoc = keyOpt.get().m_135782_();
        // The config map is looked up with the lower-cased full id, such as minecraft:plains.
        String fullId = biomeLoc.toString().toLowerCase(Locale.ROOT);

        Map<String, String> biomeMap = cfg.getBiomeMap();
        String mappedPrefix = biomeMap.get(fullId);
        // A mapped prefix wins only if that pool exists; otherwise the automatic names are tried.
        if (mappedPrefix != null && MMenuSoundIndex.hasPool(mappedPrefix)) {
            return mappedPrefix;
        }

        // For minecraft:plains this tries "biome_" plus the sanitized "plains", then "biome_" plus
        // the sanitized "minecraft_plains".
        String autoPrefix = "biome_" + MMenuMusicConfig.sanitizePrefix(biomeLoc.m_135815_());
        if (MMenuSoundIndex.hasPool(autoPrefix)) {
            return autoPrefix;
        }

        String nsAutoPrefix = "biome_" + MMenuMusicConfig.sanitizePrefix(biomeLoc.m_135827_() + "_" + biomeLoc.m_135815_());
        if (MMenuSoundIndex.hasPool(nsAutoPrefix)) {
            return nsAutoPrefix;
        }

        return null;
    }

    @Nullable
    private static String resolveDimensionPool(Minecraft mc, MMenuMusicConfig cfg) {
        if (mc.f_91073_ == null) {
            return null;
        }
        ResourceLocation dimLoc = mc.f_91073_.m_46472_().m_135782_();
        String fullId = dimLoc.toString().toLowerCase(Locale.ROOT);

        Map<String, String> dimMap = cfg.getDimensionMap();
        String mappedPrefix = dimMap.get(fullId);
        if (mappedPrefix != null && MMenuSoundIndex.hasPool(mappedPrefix)) {
            return mappedPrefix;
        }

        String pathPrefix = MMenuMusicConfig.sanitizePrefix(dimLoc.m_135815_());
        // Automatic naming refuses "menu" and "in_game", so a dimension whose path matches one of
        // them cannot select those pools.
        if (!pathPrefix.equals("menu") && !pathPrefix.equals("in_game") && MMenuSoundIndex.hasPool(pathPrefix)) {
            return pathPrefix;
        }
        return null;
    }

    @Nullable
    private static ResourceLocation extractSoundLocation(@Nullable Music music) {
        if (music == null || music.m_263193_() == null) {
            return null;
        }
        return music.m_263193_().get().m_11660_();
    }

    private static void addIfPresent(List<ResourceLocation> target, @Nullable ResourceLocation loc) {
        // Skips the vanilla id if the custom list already holds it, so it is not drawn twice as
        // often.
        if (loc != null && !target.contains(loc)) {
            target.add(loc);
        }
    }
}
