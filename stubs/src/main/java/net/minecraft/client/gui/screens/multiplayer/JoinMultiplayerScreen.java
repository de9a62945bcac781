/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen: opened
 * over its parent screen.
 */
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows nothing here, unlike the game's server list.
 */
public class JoinMultiplayerScreen extends Screen {
    public final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.m_237115_("multiplayer.title"));
        this.lastScreen = lastScreen;
    }
}
