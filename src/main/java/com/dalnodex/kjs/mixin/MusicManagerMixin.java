/*
 * Replaces the client music tick: each tick calls m_120186_ and then cancels, so none of the
 * original tick body runs.
 */
package com.dalnodex.kjs.mixin;

import net.minecraft.client.sounds.MusicManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sustituye el tick del gestor de música del cliente: en lugar de la lógica original
 * se llama a {@code m_120186_} y se cancela el resto del método.
 */
@Mixin(MusicManager.class)
public abstract class MusicManagerMixin {
    @Shadow
    public abstract void m_120186_();

    /**
     * cancellable = true is required for the ci.cancel() call below, because Mixin refuses to
     * cancel a non-cancellable callback.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void mmenu$delegateMusicTick(CallbackInfo ci) {
        this.m_120186_();
        ci.cancel();
    }
}
