/*
 * Exposes the boss health overlay's private map of bar events, keyed by UUID, so other client code
 * can read the boss bars the overlay currently holds.
 */
package com.dalnodex.kjs.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accesorio para acceder al mapa de eventos de la barra de vida de los jefes (BossEvent).
 */
@Mixin(BossHealthOverlay.class)
public interface BossHealthOverlayAccessor {

    @Accessor("events")
    Map<UUID, LerpingBossEvent> mmenu$getEvents();
}
