/*
 * Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance: the common
 * state of a sound (event id, category, volume, pitch, position, looping, delay, attenuation).
 * Only the volume is read by the stand-in SoundManager.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    /** volume. */
    protected float f_119573_ = 1.0F;
    /** pitch. */
    protected float f_119574_ = 1.0F;
    /** x, y, z. */
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    /** looping. */
    protected boolean f_119578_;
    /** delay. */
    protected int f_119579_;
    /** attenuation. */
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    /** relative. */
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.m_11660_();
        this.source = source;
        this.random = random;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    @Override
    public float m_7769_() {
        return f_119573_;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + location + "]";
    }
}
