/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.SplashRenderer: the yellow splash text
 * beside the logo (drawn without its tilt and pulse).
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SplashRenderer {
    private final String splash;

    public SplashRenderer(String splash) {
        this.splash = splash;
    }

    /** render */
    public void m_280672_(GuiGraphics guiGraphics, int screenWidth, Font font, int color) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(screenWidth / 2.0F + 90.0F, 70.0F, 0.0F);
        guiGraphics.m_280653_(font, Component.m_237113_(splash), 0, -8, 0xFFFF00 | color);
        guiGraphics.m_280168_().m_85849_();
    }
}
