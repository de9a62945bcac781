/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.ConfirmLinkScreen: asks whether to open a
 * link, with a yes and a no button that hand the answer to the callback.
 */
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final Consumer<Boolean> callback;
    public final String url;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(Component.m_237115_(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.of(f_96543_ / 2 - 155, f_96544_ / 6 + 96, 150, 20, Component.m_237115_("gui.yes"), b -> callback.accept(true)));
        m_142416_(Button.of(f_96543_ / 2 + 5, f_96544_ / 6 + 96, 150, 20, Component.m_237115_("gui.no"), b -> callback.accept(false)));
    }
}
