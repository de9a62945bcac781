/*
 * When no world is loaded and the menu config asks for it, draws the MMenu background instead of
 * the dirt background of any Screen, sized to that screen's width and height. In every other case
 * the injection returns without cancelling, so the original background is drawn.
 */
package com.dalnodex.kjs.mixin;

import com.dalnodex.kjs.client.config.MenuConfigLoader;
import com.dalnodex.kjs.client.menu.MMenuPanoramaRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reemplaza el fondo de tierra de {@code renderDirtBackground(GuiGraphics)} por el fondo
 * de MMenu cuando no hay un mundo cargado y la configuración lo aplica a otros menús.
 */
@Mixin(Screen.class)
public abstract class ScreenBackgroundMixin {

    /**
     * The screen's width and height are passed to the renderer so the custom background covers the
     * whole screen.
     */
    @Shadow
    public int f_96543_; // width

    @Shadow
    public int f_96544_; // height

    /**
     * Dibuja el fondo de MMenu y cancela el fondo original si no hay mundo cargado
     * y la configuración lo aplica a otros menús.
     * @param guiGraphics contexto gráfico activo.
     * @param ci callback para cancelar el dibujo original.
     */
    @Inject(method = "renderDirtBackground", at = @At("HEAD"), cancellable = true)
    private void mmenu$renderCustomMenuBackground(GuiGraphics guiGraphics, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        // A null mc.f_91073_ is the no-world-loaded case, so screens opened in-game keep their
        // normal background. The config check is repeated on every call.
        if (mc != null && mc.f_91073_ == null) {
            if (MenuConfigLoader.shouldApplyToOtherMenus()) {
                MMenuPanoramaRenderer.renderOtherMenuBackground(guiGraphics, f_96543_, f_96544_);
                // Cancelling only after drawing means exactly one background is rendered.
                ci.cancel();
            }
        }
    }
}
