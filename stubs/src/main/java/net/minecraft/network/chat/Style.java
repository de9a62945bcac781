/*
 * Stand-in for Minecraft's net.minecraft.network.chat.Style: an immutable text style.
 */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only four of the game's style fields, with no bold, italic or font.
 */
public record Style(ChatFormatting color, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null);

    /** withColor */
    public Style m_131140_(ChatFormatting format) {
        return new Style(format, underlined, clickEvent, hoverEvent);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean value) {
        return new Style(color, value, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        return new Style(color, underlined, event, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent event) {
        return new Style(color, underlined, clickEvent, event);
    }
}
