/*
 * Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractTickableSoundInstance: a
 * tickable sound that stops itself through m_119609_; subclasses write m_7788_ (tick).
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        super(event, source, random);
    }

    @Override
    public boolean m_7801_() {
        return stopped;
    }

    /** stop: marks the sound stopped; the SoundManager drops it on its next tick. */
    protected final void m_119609_() {
        this.stopped = true;
        this.f_119578_ = false;
    }
}
