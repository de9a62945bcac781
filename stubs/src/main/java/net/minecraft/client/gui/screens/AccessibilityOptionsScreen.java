/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.AccessibilityOptionsScreen: opened over its
 * parent screen.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class AccessibilityOptionsScreen extends Screen {
    public final Screen lastScreen;

    /**
     * Options are ignored and no widgets are added, unlike the game's screen.
     */
    public AccessibilityOptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("options.accessibility.title"));
        this.lastScreen = lastScreen;
    }
}
