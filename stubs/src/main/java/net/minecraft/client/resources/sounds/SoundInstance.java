/*
 * Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance: one playing (or
 * playable) sound as the SoundManager sees it: its event id, category and volume.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    /** createUnseededRandom. */
    static RandomSource m_235150_() {
        return RandomSource.create();
    }

    /** getLocation: the sound event id. */
    ResourceLocation m_7904_();

    /** getSource. */
    SoundSource m_8070_();

    /** getVolume. */
    float m_7769_();

    /** canStartSilent: whether it may start while its volume is 0. */
    default boolean m_7784_() {
        return false;
    }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
