/*
 * Stand-in for Minecraft's net.minecraft.network.chat.Component: chat text. With no language files in
 * the stand-in game, a translatable text reads as its key, as the game does for a missing key.
 */
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    String getString();

    /** getStyle */
    Style m_7383_();
}
