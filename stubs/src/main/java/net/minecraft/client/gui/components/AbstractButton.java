/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractButton: a clickable widget drawn
 * in the vanilla look (the widgets texture and its centred label).
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public abstract class AbstractButton extends AbstractWidget {
    private static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int v = !f_93623_ ? 46 : m_198029_() ? 86 : 66;
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, f_93625_);
        // Stretches the 200x20 region in one blit, where the game nine-slices it so the edges keep
        // their size.
        guiGraphics.m_280411_(WIDGETS, m_252754_(), m_252907_(), f_93618_, f_93619_, 0.0F, v, 200, 20, 256, 256);
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        m_280139_(guiGraphics, Minecraft.m_91087_().f_91062_, getFGColor() | Mth.m_14167_(f_93625_ * 255.0F) << 24);
    }

    /** renderString: the message centred on the button */
    public void m_280139_(GuiGraphics guiGraphics, Font font, int color) {
        guiGraphics.m_280653_(font, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, color);
    }
}
