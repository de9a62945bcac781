/*
 * Stand-in for Minecraft's net.minecraft.client.Options: the game options the mod reads and sets.
 */
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

/**
 * Options are kept in memory only, while the game's Options reads and saves options.txt.
 */
public class Options {
    /** hideGui */
    public boolean f_92062_;
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final Map<SoundSource, OptionInstance<Double>> soundVolumes = new EnumMap<>(SoundSource.class);

    /** bobView */
    public OptionInstance<Boolean> m_231830_() {
        return bobView;
    }

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType */
    public void m_92157_(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /** getSoundSourceOptionInstance: 1.0 until set */
    public OptionInstance<Double> m_246669_(SoundSource source) {
        return soundVolumes.computeIfAbsent(source, s -> new OptionInstance<>(1.0));
    }

    /** getSoundSourceVolume */
    public float m_92147_(SoundSource source) {
        return m_246669_(source).m_231551_().floatValue();
    }
}
