/*
 * Stand-in for Minecraft's net.minecraft.sounds.Music: a music event with the delay range before it
 * may play and whether it replaces music already playing. Plain data; nothing here plays it.
 */
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Music {
    private final Holder<SoundEvent> event;
    private final int minDelay;
    private final int maxDelay;
    private final boolean replaceCurrentMusic;

    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.event = event;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.replaceCurrentMusic = replaceCurrentMusic;
    }

    /** getEvent. */
    public Holder<SoundEvent> m_263193_() {
        return event;
    }

    @Override
    public String toString() {
        return "Music[" + event.get().m_11660_() + ", delay " + minDelay + ".." + maxDelay
                + (replaceCurrentMusic ? ", replaces" : "") + "]";
    }
}
