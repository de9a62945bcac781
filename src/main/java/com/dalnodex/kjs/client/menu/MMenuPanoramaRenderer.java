/*
 * Renders menu backgrounds from the active config: a configured image scaled by mode, the vanilla
 * panorama cube map, or a custom panorama cube map, then an optional full-screen tint. The
 * main-menu and other-menu entry points differ only in which overlay color they pass. Rotation
 * state is static and shared by both, so the panorama keeps turning across screen changes, and it
 * advances by real elapsed time rather than per call. With no config or background section, the
 * vanilla panorama spins at speed 1 with no overlay.
 */
package com.dalnodex.kjs.client.menu;

import com.dalnodex.kjs.client.config.MenuConfig;
import com.dalnodex.kjs.client.config.MenuConfigLoader;
import com.dalnodex.kjs.client.resource.MMenuTextureManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.util.Mth;

/**
 * Draws the main-menu background for the custom menu. Every parameter is driven by the config:
 * the background type (vanilla cubemap / solid image), the rotation {@link MenuConfig.BackgroundConfig#panoramaSpeed},
 * and the per-screen overlays (main menu vs. other menus).
 */
public final class MMenuPanoramaRenderer {
    /**
     * Built once when the class loads, but drawn only while isCustomPanoramaReady reports true.
     */
    private static final CubeMap CUSTOM_CUBE_MAP = new CubeMap(MMenuTextureManager.PANORAMA_BASE_LOCATION);

    private static float spin;
    private static float bob;
    /**
     * The value -1 means no frame has been drawn yet, so the first call only records the time and
     * leaves the angles unchanged.
     */
    private static long lastFrameMillis = -1L;

    private MMenuPanoramaRenderer() {
    }

    /** Main-menu background. */
    public static void renderMainMenuBackground(GuiGraphics guiGraphics, int width, int height) {
        MenuConfig config = MenuConfigLoader.getActiveConfig();
        if (config == null || config.background == null) {
            renderCubeMap(TitleScreen.f_96716_, 1.0F);
            return;
        }
        renderConfiguredBackground(guiGraphics, width, height, config.background, config.background.overlayColor);
    }

    /** Background for other menu screens: the same chosen background, with the separate overlay tint. */
    public static void renderOtherMenuBackground(GuiGraphics guiGraphics, int width, int height) {
        MenuConfig config = MenuConfigLoader.getActiveConfig();
        if (config == null || config.background == null) {
            renderCubeMap(TitleScreen.f_96716_, 1.0F);
            return;
        }
        renderConfiguredBackground(guiGraphics, width, height, config.background,
                config.background.otherMenusOverlayColor);
    }

    private static void renderConfiguredBackground(GuiGraphics guiGraphics, int width, int height,
                                                   MenuConfig.BackgroundConfig background, int overlayArgb) {
        // An image that fails to load leaves rendered false, as does any type other than "image"
        // or "vanilla". Both cases fall through to the custom panorama when it is ready, otherwise
        // to the vanilla one.
        boolean rendered = false;
        if ("image".equals(background.type)) {
            MMenuTextureManager.LoadedTexture picture =
                    MMenuTextureManager.getPicture(background.imageFile);
            if (picture != null) {
                renderImageBackground(guiGraphics, width, height, picture, background.imageScaleMode);
                rendered = true;
            }
        } else if ("vanilla".equals(background.type)) {
            renderCubeMap(TitleScreen.f_96716_, background.panoramaSpeed);
            rendered = true;
        }
        if (!rendered) {
            CubeMap cubeMap = MMenuTextureManager.isCustomPanoramaReady()
                    ? CUSTOM_CUBE_MAP : TitleScreen.f_96716_;
            renderCubeMap(cubeMap, background.panoramaSpeed);
        }

        // Only draw the overlay when it has a non-zero alpha.
        if (((overlayArgb >>> 24) & 0xFF) > 0) {
            guiGraphics.m_280509_(0, 0, width, height, overlayArgb);
        }
    }

    private static void renderCubeMap(CubeMap cubeMap, float speedMultiplier) {
        Minecraft minecraft = Minecraft.m_91087_();
        long now = Util.m_137550_();
        if (lastFrameMillis >= 0L) {
            // 0.1 deg/tick spin, 0.001 deg/tick bob; one tick is 50 ms.
            float deltaTicks = Math.min((now - lastFrameMillis) / 50.0F, 5.0F);
            float step = deltaTicks * speedMultiplier;
            spin = wrapDegrees(spin + step * 0.1F);
            bob = wrapDegrees(bob + step * 0.001F);
        }
        lastFrameMillis = now;

        float pitch = Mth.m_14031_(bob * (float) (Math.PI / 180.0)) * 5.0F + 25.0F;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        cubeMap.m_108849_(minecraft, pitch, -spin, 1.0F);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Leaves depth writes and depth testing enabled and the tint white, whatever state the
        // cube map draw ended in.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /** Solid-image background, stretched, contained or covering per the configured scale mode. */
    private static void renderImageBackground(GuiGraphics guiGraphics, int screenW, int screenH,
                                              MMenuTextureManager.LoadedTexture texture, String scaleMode) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        // Clamping to 1 keeps the aspect ratios and divisions below from dividing by zero on a
        // zero-sized texture.
        int imgW = Math.max(1, texture.width());
        int imgH = Math.max(1, texture.height());

        if ("stretch".equals(scaleMode)) {
            guiGraphics.m_280411_(texture.location(), 0, 0, screenW, screenH,
                    0.0F, 0.0F, imgW, imgH, imgW, imgH);
            return;
        }

        float screenAspect = (float) screenW / Math.max(1, screenH);
        float imgAspect = (float) imgW / imgH;

        // Black fills the screen, then the image is fitted inside it. Example: a 100x200 image on
        // a 400x200 screen has aspect 0.5, which is below 2.0, so drawH is 200 and drawW is 100,
        // centered at x 150, y 0.
        if ("contain".equals(scaleMode)) {
            guiGraphics.m_280509_(0, 0, screenW, screenH, 0xFF000000);
            int drawW;
            int drawH;
            if (imgAspect > screenAspect) {
                drawW = screenW;
                drawH = Math.round(screenW / imgAspect);
            } else {
                drawH = screenH;
                drawW = Math.round(screenH * imgAspect);
            }
            int x = (screenW - drawW) / 2;
            int y = (screenH - drawH) / 2;
            guiGraphics.m_280411_(texture.location(), x, y, drawW, drawH,
                    0.0F, 0.0F, imgW, imgH, imgW, imgH);
            return;
        }

        // "cover" (default): fill the whole screen, cropping the source region to keep its aspect.
        float u = 0.0F;
        float v = 0.0F;
        int regionW = imgW;
        int regionH = imgH;
        if (imgAspect > screenAspect) {
            regionW = Math.max(1, Math.round(imgH * screenAspect));
            u = (imgW - regionW) / 2.0F;
        } else {
            regionH = Math.max(1, Math.round(imgW / screenAspect));
            v = (imgH - regionH) / 2.0F;
        }
        guiGraphics.m_280411_(texture.location(), 0, 0, screenW, screenH,
                u, v, regionW, regionH, imgW, imgH);
    }

    /**
     * Java's % keeps the sign of the dividend, so -30 stays -30 and is shifted to 330, while 725
     * becomes 5.
     */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        return wrapped < 0.0F ? wrapped + 360.0F : wrapped;
    }
}
