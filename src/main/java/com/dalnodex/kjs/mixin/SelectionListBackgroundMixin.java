/*
 * Changes how AbstractSelectionList.render draws its background and its top and bottom borders
 * when no world is loaded and the menu config applies to other menus. A HEAD injection stores the
 * render call's GuiGraphics in a per-list field. Two field redirects replace render's reads of
 * renderBackground and renderTopAndBottom: they draw translucent fills through that stored context
 * and return false. A RETURN injection then clears the field. The redirects rely on this order,
 * because they receive no graphics argument of their own.
 */
package com.dalnodex.kjs.mixin;

import com.dalnodex.kjs.client.config.MenuConfigLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sustituye el fondo de tierra y los bordes superior e inferior de AbstractSelectionList
 * por rellenos semitransparentes cuando no hay mundo cargado y la configuración lo aplica a otros menús.
 */
@Mixin(AbstractSelectionList.class)
public abstract class SelectionListBackgroundMixin {

    @Shadow
    private boolean f_93401_; // renderBackground

    @Shadow
    private boolean f_93402_; // renderTopAndBottom

    @Shadow
    protected int f_93393_; // x0

    @Shadow
    protected int f_93392_; // x1

    @Shadow
    protected int f_93390_; // y0

    @Shadow
    protected int f_93391_; // y1

    /**
     * Holds the GuiGraphics only for the span of one render call. When it is null, the redirects
     * still return false but draw nothing.
     */
    @Unique
    private GuiGraphics mmenu$currentGraphics;

    /**
     * Guarda el contexto gráfico de la llamada a render para usarlo en las redirecciones.
     * @param guiGraphics contexto gráfico.
     * @param mouseX posición X del ratón.
     * @param mouseY posición Y del ratón.
     * @param partialTicks fracción del tick actual.
     * @param ci callback de la inyección.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void mmenu$captureGraphics(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Captured at HEAD so it is already set before render reaches either redirected field
        // read.
        this.mmenu$currentGraphics = guiGraphics;
    }

    /**
     * Suelta el contexto gráfico guardado al terminar render.
     * @param guiGraphics contexto gráfico.
     * @param mouseX posición X del ratón.
     * @param mouseY posición Y del ratón.
     * @param partialTicks fracción del tick actual.
     * @param ci callback de la inyección.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private void mmenu$clearGraphics(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Cleared so the list does not keep a graphics context from a finished frame.
        this.mmenu$currentGraphics = null;
    }

    /**
     * Sustituye la lectura de {@code renderBackground}: si aplica el fondo personalizado,
     * dibuja un relleno negro semitransparente y evita el fondo de tierra.
     * @param instance lista sobre la que se lee el campo.
     * @return el valor que render usará para decidir si dibuja el fondo original.
     */
    @Redirect(method = "render", at = @At(value = "FIELD", target = "Lnet/minecraft/client/gui/components/AbstractSelectionList;renderBackground:Z", opcode = Opcodes.GETFIELD))
    private boolean mmenu$redirectListDirtBackground(AbstractSelectionList<?> instance) {
        // If the list has its own background turned off, this returns false and draws nothing,
        // which keeps the original flag's effect.
        if (!this.f_93401_) return false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ == null && MenuConfigLoader.shouldApplyToOtherMenus()) {
            if (this.mmenu$currentGraphics != null) {
                // Fills the list area from (x0, y0) to (x1, y1) with ARGB 0x55000000, which is
                // black at alpha 0x55 (85 of 255, about one third opaque), so whatever was drawn
                // behind the list stays visible.
                this.mmenu$currentGraphics.m_280509_(
                    f_93393_, f_93390_, f_93392_, f_93391_, 0x55000000
                );
            }
            // Returning false makes render skip its dirt background for this frame.
            return false;
        }
        // No custom background applies, so the list's own true value passes through and the normal
        // drawing happens.
        return true;
    }

    /**
     * Sustituye la lectura de {@code renderTopAndBottom}: si aplica el fondo personalizado,
     * dibuja líneas blancas semitransparentes arriba y abajo y evita los bordes originales.
     * @param instance lista sobre la que se lee el campo.
     * @return el valor que render usará para decidir si dibuja los bordes originales.
     */
    @Redirect(method = "render", at = @At(value = "FIELD", target = "Lnet/minecraft/client/gui/components/AbstractSelectionList;renderTopAndBottom:Z", opcode = Opcodes.GETFIELD))
    private boolean mmenu$redirectListTopAndBottomDirt(AbstractSelectionList<?> instance) {
        // Like the background redirect, a list with borders turned off keeps them off and gets no
        // replacement lines.
        if (!this.f_93402_) return false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ == null && MenuConfigLoader.shouldApplyToOtherMenus()) {
            if (this.mmenu$currentGraphics != null) {
                // Draws translucent white lines one pixel high along the top and bottom edges.
                // With x0=0, y0=32, x1=200 and y1=220, the top fill covers row 32 and the bottom
                // fill covers row 219, each across x 0 to 200.
                this.mmenu$currentGraphics.m_280509_(
                    f_93393_, f_93390_, f_93392_, f_93390_ + 1, 0x55FFFFFF
                );
                this.mmenu$currentGraphics.m_280509_(
                    f_93393_, f_93391_ - 1, f_93392_, f_93391_, 0x55FFFFFF
                );
            }
            // Returning false stops render from drawing its original top and bottom borders.
            return false;
        }
        // Otherwise the true value passes through and render draws its normal borders.
        return true;
    }

}
