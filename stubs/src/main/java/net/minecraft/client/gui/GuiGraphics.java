/*
 * Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: instead of drawing, each draw prints one
 * "[DRAW] ..." line with its texture or text, position and size after the pose translation, and colour
 * as #AARRGGBB. A frame drawn while the client's printing is off draws nothing.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final boolean print;
    private float[] tint = {1.0F, 1.0F, 1.0F, 1.0F};

    public GuiGraphics(Minecraft minecraft) {
        this.print = minecraft.gfxOutput;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** setColor */
    public void m_280246_(float r, float g, float b, float a) {
        tint = new float[] {r, g, b, a};
    }

    /** blit: a region of a texture stretched over x, y, width, height */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        int color = (channel(tint[3]) << 24) | (channel(tint[0]) << 16) | (channel(tint[1]) << 8) | channel(tint[2]);
        draw(String.format(Locale.ROOT, "blit %s at %s size %dx%d uv %.1f,%.1f region %dx%d of %dx%d %s",
                texture, at(x, y), width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight, hex(color)));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        draw("fill " + at(x1, y1) + " to " + at(x2, y2) + " " + hex(color));
    }

    /** drawString */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return drawText(font, text, x, y, color, true);
    }

    /** drawString */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return drawText(font, text.getString(), x, y, color, true);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawText(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawText(font, text.getString(), x - font.m_92852_(text) / 2, y, color, true);
    }

    private int drawText(Font font, String text, int x, int y, int color, boolean shadow) {
        // As in the game, a colour with no alpha byte is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        draw("text \"" + text + "\" at " + at(x, y) + " " + hex(argb) + (shadow ? " shadow" : ""));
        return x + font.m_92895_(text);
    }

    private String at(int x, int y) {
        return Math.round(x + pose.x()) + "," + Math.round(y + pose.y());
    }

    private void draw(String line) {
        if (print) {
            System.out.println("[DRAW] " + line);
        }
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }
}
