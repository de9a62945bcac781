/*
 * Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager: the vanilla music player. The
 * stand-in game starts no vanilla music, so tick does nothing; stopPlaying stops what it holds.
 */
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

import org.jetbrains.annotations.Nullable;

public class MusicManager {
    private final Minecraft minecraft;
    @Nullable
    private SoundInstance currentMusic;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Once per game tick; the stand-in plays no vanilla music of its own. */
    public void tick() {
    }

    /** stopPlaying. */
    public void m_120186_() {
        if (currentMusic != null) {
            minecraft.m_91106_().m_120399_(currentMusic);
            currentMusic = null;
        }
    }
}
