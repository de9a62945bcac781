/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: position, size, message,
 * hover state and tooltip of a widget. Rendering works out the hover from the mouse, draws the widget
 * and, while hovered, prints its tooltip.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable {
    /** width */
    public int f_93618_;
    /** height */
    public int f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** alpha */
    protected float f_93625_ = 1.0F;
    private int x;
    private int y;
    private Component message;
    private boolean hovered;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() {
        return x;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** isHoveredOrFocused */
    public boolean m_198029_() {
        return hovered;
    }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Forge's getFGColor: the label colour */
    public int getFGColor() {
        return f_93623_ ? 0xFFFFFF : 0xA0A0A0;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        if (hovered && tooltip != null) {
            guiGraphics.m_280430_(net.minecraft.client.Minecraft.m_91087_().f_91062_, tooltip.message(), mouseX + 12, mouseY - 12, 0xFFFFFF);
        }
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);
}
