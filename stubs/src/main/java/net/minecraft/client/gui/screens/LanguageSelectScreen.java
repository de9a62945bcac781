/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.LanguageSelectScreen: opened over its parent
 * screen.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends Screen {
    public final Screen lastScreen;

    /**
     * Ignores options and languages and builds no language list.
     */
    public LanguageSelectScreen(Screen lastScreen, Options options, LanguageManager languageManager) {
        super(Component.m_237115_("options.language.title"));
        this.lastScreen = lastScreen;
    }
}
