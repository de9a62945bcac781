/*
 * Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance: a sound the
 * SoundManager ticks once per game tick and drops once it reports itself stopped.
 */
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    /** isStopped. */
    boolean m_7801_();

    /** tick. */
    void m_7788_();
}
