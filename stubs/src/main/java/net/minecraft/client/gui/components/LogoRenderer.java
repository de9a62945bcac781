/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.LogoRenderer: draws the vanilla title
 * logo centred at the given height.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class LogoRenderer {
    private static final ResourceLocation LOGO = new ResourceLocation("minecraft", "textures/gui/title/minecraft.png");

    public LogoRenderer(boolean keepLogoThroughFade) {
    }

    /** renderLogo */
    public void m_280118_(GuiGraphics guiGraphics, int screenWidth, float alpha, int y) {
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        guiGraphics.m_280411_(LOGO, screenWidth / 2 - 128, y, 256, 44, 0.0F, 0.0F, 256, 44, 256, 64);
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
