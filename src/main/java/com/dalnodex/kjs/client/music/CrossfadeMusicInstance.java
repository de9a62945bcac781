/*
 * Sound instance on the MUSIC source, built from a sound event id, whose level is driven from
 * outside. setLiveVolume clamps the requested level into targetVolume and copies it into f_119573_
 * at once. m_7788_ copies it again on each call while m_7801_() is false. stopNow is the only path
 * that writes 0 to both before calling m_119609_.
 */
package com.dalnodex.kjs.client.music;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Sound instance used by the M-Menu music system.
 *
 * <p>The controller updates the volume via {@link #setLiveVolume(float)}, which writes
 * the internal {@link #f_119573_} field directly; while the sound is playing, each tick
 * re-applies the target volume.</p>
 */
public final class CrossfadeMusicInstance extends AbstractTickableSoundInstance {

    /**
     * Kept in [0.001, 1] by clampActiveVolume; only stopNow sets it to 0.
     */
    private float targetVolume;

    public CrossfadeMusicInstance(ResourceLocation soundEventId, float initialVolume) {
        super(
                SoundEvent.m_262824_(soundEventId),
                SoundSource.MUSIC,
                SoundInstance.m_235150_()
        );
        this.f_119578_ = false;
        this.f_119579_ = 0;
        this.f_119580_ = Attenuation.NONE;
        this.f_119582_ = true;
        this.f_119575_ = 0.0;
        this.f_119576_ = 0.0;
        this.f_119577_ = 0.0;
        this.f_119574_ = 1.0F;
        // The instance starts at the clamped level, so a requested 0 still begins at 0.001.
        this.targetVolume = clampActiveVolume(initialVolume);
        this.f_119573_ = this.targetVolume;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (!this.m_7801_()) {
            // Copies the stored level in again, so f_119573_ keeps the last value set through
            // setLiveVolume.
            this.f_119573_ = this.targetVolume;
        }
    }

    public float getLiveVolume() {
        return targetVolume;
    }

    public void setLiveVolume(float volume) {
        this.targetVolume = clampActiveVolume(volume);
        this.f_119573_ = this.targetVolume;
    }

    public void stopNow() {
        targetVolume = 0.0F;
        f_119573_ = 0.0F;
        m_119609_();
    }

    /**
     * A non-finite input yields 0.001; otherwise the value is pinned to [0.001, 1], so 1.5 becomes
     * 1.0 and 0 or -2 becomes 0.001, which keeps a live track just above silence.
     */
    private static float clampActiveVolume(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v)) return 0.001F;
        return Math.max(0.001F, Math.min(1.0F, v));
    }
}
