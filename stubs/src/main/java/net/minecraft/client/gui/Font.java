/*
 * Stand-in for Minecraft's net.minecraft.client.gui.Font: text metrics with every glyph 6 pixels wide
 * and lines 9 pixels high.
 */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    /** width */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
