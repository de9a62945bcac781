/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.BossHealthOverlay: the boss bars shown,
 * in a private map named events (the field the mod's accessor mixin reads).
 */
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay {
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    /** shouldPlayMusic: any bar that asks for boss music */
    public boolean m_93713_() {
        return events.values().stream().anyMatch(LerpingBossEvent::m_18847_);
    }
}
