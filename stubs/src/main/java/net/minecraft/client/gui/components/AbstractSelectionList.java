/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSelectionList: a scrolling list
 * with its area and its two flags for the dirt background and the top and bottom borders.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractSelectionList<E> implements Renderable {
    private static final ResourceLocation DIRT = new ResourceLocation("minecraft", "textures/gui/options_background.png");

    /** renderBackground */
    private boolean f_93401_ = true;
    /** renderTopAndBottom */
    private boolean f_93402_ = true;
    /** x0 */
    protected int f_93393_;
    /** x1 */
    protected int f_93392_;
    /** y0 */
    protected int f_93390_;
    /** y1 */
    protected int f_93391_;

    protected AbstractSelectionList(int width, int y0, int y1) {
        this.f_93392_ = width;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        render(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int w = f_93392_ - f_93393_;
        if (f_93401_) {
            guiGraphics.m_280411_(DIRT, f_93393_, f_93390_, w, f_93391_ - f_93390_, 0.0F, 0.0F, w, f_93391_ - f_93390_, 32, 32);
        }
        if (f_93402_) {
            guiGraphics.m_280411_(DIRT, f_93393_, 0, w, f_93390_, 0.0F, 0.0F, w, f_93390_, 32, 32);
        }
    }
}
