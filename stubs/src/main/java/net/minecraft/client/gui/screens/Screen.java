/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a screen's size, widgets and key
 * handling. init sets the size, clears the widgets and calls m_7856_; render draws the widgets.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class Screen {
    private static final ResourceLocation DIRT = new ResourceLocation("minecraft", "textures/gui/options_background.png");

    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    /** Stand-in: the widgets, for the client to click. */
    public List<Renderable> renderables() {
        return renderables;
    }

    /** render */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** The dirt background of menus. */
    public void renderDirtBackground(GuiGraphics guiGraphics) {
        guiGraphics.m_280411_(DIRT, 0, 0, f_96543_, f_96544_, 0.0F, 0.0F, f_96543_, f_96544_, 32, 32);
    }

    /** keyPressed: Escape (256) closes the screen when it allows it */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            f_96541_.m_91152_(null);
            return true;
        }
        return false;
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }
}
