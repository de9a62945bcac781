/*
 * Stand-in for Minecraft's net.minecraft.sounds.Musics: the vanilla menu and in-game music
 * (minecraft:music.menu and minecraft:music.game), held directly without a registry.
 */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class Musics {
    /** MENU. */
    public static final Music f_11645_ = create("music.menu", 20, 600, true);
    /** GAME. */
    public static final Music f_11646_ = create("music.game", 12000, 24000, false);

    private Musics() {
    }

    private static Music create(String path, int minDelay, int maxDelay, boolean replace) {
        SoundEvent event = SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
        return new Music(Holder.m_205709_(event), minDelay, maxDelay, replace);
    }
}
