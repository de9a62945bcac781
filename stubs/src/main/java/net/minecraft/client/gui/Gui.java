/*
 * Stand-in for Minecraft's net.minecraft.client.gui.Gui: the in-game HUD, here only its boss bars.
 */
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();

    /** getBossOverlay */
    public BossHealthOverlay m_93090_() {
        return bossOverlay;
    }
}
