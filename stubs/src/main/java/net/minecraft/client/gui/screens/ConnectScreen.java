/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.ConnectScreen: instead of connecting it prints
 * "[CONNECT] <server name> <host>:<port>" and shows the connecting screen.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    public final Screen parent;

    private ConnectScreen(Screen parent) {
        super(Component.m_237115_("connect.connecting"));
        this.parent = parent;
    }

    /** startConnecting */
    public static void m_278792_(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay) {
        minecraft.m_91152_(new ConnectScreen(parent));
        System.out.println("[CONNECT] " + data.f_105362_ + " " + address.m_171866_() + ":" + address.m_171867_());
    }
}
