/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.SelectWorldScreen: opened over
 * its parent screen.
 */
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows nothing here, unlike the game's world list.
 */
public class SelectWorldScreen extends Screen {
    public final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.m_237115_("selectWorld.title"));
        this.lastScreen = lastScreen;
    }
}
