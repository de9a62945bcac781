/*
 * Stand-in for Minecraft's net.minecraft.sounds.SoundSource: the volume categories a sound plays in
 * (the options keep one volume per category).
 */
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    MUSIC,
    RECORDS,
    WEATHER,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT,
    VOICE
}
