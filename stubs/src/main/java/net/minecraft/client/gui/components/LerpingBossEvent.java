/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.LerpingBossEvent: one boss bar on the client.
 */
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * No progress, colour or overlay, unlike the game's bar.
 */
public class LerpingBossEvent {
    private final UUID id;
    private final Component name;
    private final boolean playBossMusic;

    public LerpingBossEvent(UUID id, Component name, boolean playBossMusic) {
        this.id = id;
        this.name = name;
        this.playBossMusic = playBossMusic;
    }

    /** shouldPlayBossMusic */
    public boolean m_18847_() {
        return playBossMusic;
    }
}
