/*
 * Draws a config-styled button. The constructor takes its size and tooltip from a ButtonConfig.
 * Each render tries the hover texture, then the normal texture, and uses the inherited drawing
 * when neither loads. A loaded texture is stretched over the button, and the label is drawn in the
 * config's colors with the widget alpha.
 */
package com.dalnodex.kjs.client.menu;

import com.dalnodex.kjs.client.config.MenuConfig;
import com.dalnodex.kjs.client.resource.MMenuTextureManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Config-driven button. Inherits Button for click handling and accessibility, but draws a custom
 * texture (normal/hover) when one is configured, falling back to vanilla rendering otherwise.
 * The label is drawn in the text colors the config asks for.
 */
public final class MMenuButton extends Button {

    /**
     * Kept for the button's lifetime because the texture and color choices are re-read from it on
     * every render.
     */
    private final MenuConfig.ButtonConfig config;

    public MMenuButton(int x, int y, MenuConfig.ButtonConfig config, Component message, OnPress onPress) {
        super(x, y, config.width, config.height, message, onPress, f_252438_);
        this.config = config;
        // A null or empty tooltip leaves the button with no tooltip.
        if (config.tooltip != null && !config.tooltip.isEmpty()) {
            m_257544_(Tooltip.m_257550_(config.tooltip.toComponent()));
        }
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_();
        MMenuTextureManager.LoadedTexture custom = null;
        if (hovered && config.hoverTexture != null && !config.hoverTexture.isBlank()) {
            custom = MMenuTextureManager.getPicture(config.hoverTexture);
        }
        // Runs when the button is not hovered, when no hover texture is set, or when the hover
        // texture failed to load. A broken hover image therefore falls back to the normal texture
        // instead of to the inherited drawing.
        if (custom == null && config.texture != null && !config.texture.isBlank()) {
            custom = MMenuTextureManager.getPicture(config.texture);
        }

        if (custom == null) {
            // Chosen texture failed to load, or none was configured — fall back to vanilla rendering.
            super.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, f_93625_);
        guiGraphics.m_280411_(custom.location(), m_252754_(), m_252907_(), f_93618_, f_93619_, 0.0F, 0.0F,
                custom.width(), custom.height(), custom.width(), custom.height());
        // Resets the tint to opaque white so the f_93625_ alpha does not carry into later draws.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);

        // Label in the configured color, keeping the widget's alpha.
        int textColor = this.f_93623_ ? (hovered ? config.hoverTextColor : config.textColor) : 0xA0A0A0;
        // The config color's own top byte is masked off and replaced by f_93625_ scaled to the
        // 0–255 range, so a fading button fades its label too.
        int alphaByte = Mth.m_14167_(f_93625_ * 255.0F) << 24;
        m_280139_(guiGraphics, minecraft.f_91062_, textColor & 0x00FFFFFF | alphaByte);
    }

    /**
     * Follows the same rule as the textured branch: the fixed color 0xA0A0A0 when f_93623_ is
     * false, otherwise the hover or normal color.
     */
    @Override
    public int getFGColor() {
        if (!f_93623_) {
            return 0xA0A0A0;
        }
        return m_198029_() ? config.hoverTextColor : config.textColor;
    }
}
