/*
 * Stand-in for Minecraft's com.mojang.realmsclient.RealmsMainScreen: opened over its parent screen. Realms
 * is an online service, so the stand-in screen offers nothing.
 */
package com.mojang.realmsclient;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RealmsMainScreen extends Screen {
    public final Screen lastScreen;

    public RealmsMainScreen(Screen lastScreen) {
        super(Component.m_237115_("menu.online"));
        this.lastScreen = lastScreen;
    }
}
