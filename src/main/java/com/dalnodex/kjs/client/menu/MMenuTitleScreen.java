/*
 * Builds a title screen from the active MenuConfig: config buttons, a logo (a custom image or the
 * stock logo renderer), a splash line and bottom branding. It swaps itself for the stock
 * TitleScreen when no config is enabled. m_7856_ stores the config and creates the buttons.
 * m_88315_ then draws the background, logo, splash and branding from that field before the
 * inherited call draws the widgets. Presses go through handleButtonAction, which maps each action
 * string to a screen change, link prompt, server connect or reload.
 */
package com.dalnodex.kjs.client.menu;

import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.MMenuClient;
import com.dalnodex.kjs.client.config.MenuConfig;
import com.dalnodex.kjs.client.config.MenuConfigLoader;
import com.dalnodex.kjs.client.resource.MMenuTextureManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.realmsclient.RealmsMainScreen;

import java.util.List;
import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.LanguageSelectScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.ModListScreen;

/**
 * The main-menu replacement driven entirely by {@link MenuConfig}: background, logo, splash text,
 * branding and buttons are all positioned and styled by the user's config. While no config is in
 * effect it transparently shows the vanilla TitleScreen instead.
 */
public final class MMenuTitleScreen extends Screen {
    private static final Component COPYRIGHT_TEXT = Component.m_237113_("Copyright Mojang AB. Do not distribute!");
    private static final Random RANDOM = new Random();

    private final LogoRenderer vanillaLogoRenderer = new LogoRenderer(false);
    /**
     * Chosen once per instance, so later m_7856_ runs on the same instance keep the same splash.
     */
    private SplashRenderer splashRenderer;
    /**
     * Null until m_7856_ runs; m_88315_ skips the logo and branding while it is null.
     */
    private MenuConfig config;

    public MMenuTitleScreen() {
        super(Component.m_237115_("narrator.screen.title"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        this.config = MenuConfigLoader.getActiveConfig();
        // A disabled config is handled like a null one, and the early return leaves this screen
        // with no buttons.
        if (config == null || !config.enabled) {
            // No active custom menu; show the stock title screen.
            if (f_96541_ != null) {
                f_96541_.m_91152_(new TitleScreen(false));
            }
            return;
        }

        if (splashRenderer == null && config.logo.showSplash) {
            List<String> custom = config.logo.customSplashes;
            // With three custom entries, nextInt(3) picks index 0, 1 or 2. A null or empty list
            // falls back to the splash from the renderer returned through f_96541_, or to no
            // splash when f_96541_ is null.
            if (custom != null && !custom.isEmpty()) {
                String selected = custom.get(RANDOM.nextInt(custom.size()));
                splashRenderer = new SplashRenderer(selected);
            } else if (this.f_96541_ != null) {
                splashRenderer = this.f_96541_.m_91310_().m_280369_();
            }
        }

        // Positions are resolved against the current f_96543_ and f_96544_, and a button with no
        // text is labelled with its id. Each lambda captures its own btn, so one handler serves
        // every button.
        for (MenuConfig.ButtonConfig btn : config.buttons) {
            int bx = btn.resolveX(this.f_96543_);
            int by = btn.resolveY(this.f_96544_);
            Component label = btn.text != null ? btn.text.toComponent() : Component.m_237113_(btn.id);
            m_142416_(new MMenuButton(bx, by, btn, label, b -> handleButtonAction(btn)));
        }
    }

    private void handleButtonAction(MenuConfig.ButtonConfig btn) {
        // A null action does nothing and logs nothing; an unknown action reaches the default case
        // and is only logged.
        if (this.f_96541_ == null || btn.action == null) {
            return;
        }
        switch (btn.action) {
            case "singleplayer" -> this.f_96541_.m_91152_(new SelectWorldScreen(this));
            case "multiplayer" -> this.f_96541_.m_91152_(new JoinMultiplayerScreen(this));
            case "mods" -> this.f_96541_.m_91152_(new ModListScreen(this));
            case "options" -> this.f_96541_.m_91152_(new OptionsScreen(this, this.f_96541_.f_91066_));
            case "language" -> this.f_96541_.m_91152_(new LanguageSelectScreen(
                    this, this.f_96541_.f_91066_, this.f_96541_.m_91102_()));
            case "accessibility" -> this.f_96541_.m_91152_(new AccessibilityOptionsScreen(this, this.f_96541_.f_91066_));
            case "realms" -> this.f_96541_.m_91152_(new RealmsMainScreen(this));
            case "quit" -> this.f_96541_.m_91395_();
            case "open_url" -> {
                // The confirm callback always returns to this screen and opens the trimmed URL
                // only when confirmed. A blank actionValue makes the button do nothing.
                if (btn.actionValue != null && !btn.actionValue.isBlank()) {
                    String url = btn.actionValue.trim();
                    this.f_96541_.m_91152_(new ConfirmLinkScreen(confirmed -> {
                        if (confirmed) {
                            Util.m_137581_().m_137646_(url);
                        }
                        this.f_96541_.m_91152_(this);
                    }, url, true));
                }
            }
            case "connect_server" -> {
                if (btn.actionValue != null && !btn.actionValue.isBlank()) {
                    String rawAddress = btn.actionValue.trim();
                    ServerAddress address = ServerAddress.m_171864_(rawAddress);
                    // The server entry is named after the button text when present, otherwise
                    // after the trimmed address.
                    String serverName = btn.text != null && !btn.text.isEmpty()
                            ? btn.text.toComponent().getString() : rawAddress;
                    ServerData data = new ServerData(serverName, rawAddress, false);
                    ConnectScreen.m_278792_(this, this.f_96541_, address, data, false);
                }
            }
            case "reload_menu" -> {
                // reloadAll runs before isCustomMenuActive is read, so the screen chosen reflects
                // the newly loaded config.
                MMenuClient.reloadAll(true);
                if (MenuConfigLoader.isCustomMenuActive()) {
                    this.splashRenderer = null;
                    this.f_96541_.m_91152_(new MMenuTitleScreen());
                } else {
                    this.f_96541_.m_91152_(new TitleScreen(false));
                }
            }
            default -> MMenuMod.LOGGER.warn("[M-Menu] Ignored unknown button action '{}' (id={}).", btn.action, btn.id);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // F5 (GLFW key 294) reloads the menu.
        if (keyCode == 294 && this.f_96541_ != null) {
            MMenuClient.reloadAll(true);
            if (MenuConfigLoader.isCustomMenuActive()) {
                this.f_96541_.m_91152_(new MMenuTitleScreen());
            } else {
                this.f_96541_.m_91152_(new TitleScreen(false));
            }
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn even with no config, and the inherited call comes last so the
        // buttons sit above the logo and branding.
        MMenuPanoramaRenderer.renderMainMenuBackground(guiGraphics, this.f_96543_, this.f_96544_);
        if (config != null) {
            renderLogoAndSplash(guiGraphics);
            renderBranding(guiGraphics);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderLogoAndSplash(GuiGraphics guiGraphics) {
        MenuConfig.LogoConfig logo = config.logo;
        if (logo == null) {
            return;
        }

        if (logo.show) {
            MMenuTextureManager.LoadedTexture customLogo =
                    MMenuTextureManager.getPicture(logo.customImage);
            int ly = logo.resolveY(this.f_96544_);
            // Reached when no custom image is configured or it cannot be loaded. The stock logo is
            // drawn centered, then shifted by shiftX. With xPercent set, shiftX is the offset from
            // screen center: a width of 400 and a resolved x of 250 give 50. Otherwise logo.x is
            // used as a raw offset.
            if (customLogo == null) {
                int shiftX = logo.xPercent != null ? logo.resolveX(this.f_96543_) - this.f_96543_ / 2 : logo.x;
                // Pushing and popping keeps the translation local to the logo, so later drawing is
                // not shifted.
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(shiftX, 0.0F, 0.0F);
                this.vanillaLogoRenderer.m_280118_(guiGraphics, this.f_96543_, 1.0F, ly);
                guiGraphics.m_280168_().m_85849_();
                if (logo.showSplash && splashRenderer != null) {
                    guiGraphics.m_280168_().m_85836_();
                    // The splash follows the logo: it moves shiftX across and ly - 30 down from
                    // its default place.
                    guiGraphics.m_280168_().m_252880_(shiftX, ly - 30, 0.0F);
                    splashRenderer.m_280672_(guiGraphics, this.f_96543_, this.f_96547_, 0xFF000000);
                    guiGraphics.m_280168_().m_85849_();
                }
                // Returning here keeps the unshifted splash draw at the end from drawing a second
                // copy.
                return;
            }

            int lx = logo.resolveX(this.f_96543_);
            // Centered anchors without xPercent subtract half the logo width, so a resolved x of
            // 200 with width 120 puts the left edge at 140. With xPercent set, the resolved value
            // is used as the left edge unchanged.
            if (logo.xPercent == null && (logo.anchor == MenuConfig.Anchor.TOP_CENTER ||
                    logo.anchor == MenuConfig.Anchor.CENTER || logo.anchor == MenuConfig.Anchor.BOTTOM_CENTER)) {
                lx = lx - logo.width / 2;
            }

            RenderSystem.enableBlend();
            // The whole source image is stretched to logo.width by logo.height, whatever its own
            // size.
            guiGraphics.m_280411_(customLogo.location(), lx, ly,
                    logo.width, logo.height,
                    0.0F, 0.0F,
                    customLogo.width(), customLogo.height(),
                    customLogo.width(), customLogo.height());
        }

        // Reached with a custom logo or when show is false; the splash is then drawn at its
        // default place with no shift.
        if (logo.showSplash && splashRenderer != null) {
            splashRenderer.m_280672_(guiGraphics, this.f_96543_, this.f_96547_, 0xFF000000);
        }
    }

    private void renderBranding(GuiGraphics guiGraphics) {
        MenuConfig.BrandingConfig branding = config.branding;
        if (branding == null) {
            return;
        }

        // Forge branding
        if (branding.showForgeBranding) {
            boolean rightAlign = "right".equals(branding.forgeBrandingAlign);
            int copyrightOffset = (rightAlign && branding.showCopyright) ? this.f_96547_.f_92710_ + 2 : 0;
            net.minecraftforge.internal.BrandingControl.forEachLine(true, true, (l, brdline) -> {
                int bx = rightAlign ? this.f_96543_ - this.f_96547_.m_92895_(brdline) - 2 : 2;
                // Counting up from the bottom, each line l sits f_92710_ + 1 higher than the line
                // before it.
                guiGraphics.m_280488_(this.f_96547_, brdline, bx,
                        this.f_96544_ - (10 + copyrightOffset + l * (this.f_96547_.f_92710_ + 1)), 0xFFFFFF);
            });
            // These lines are always right-aligned and start one step up, at l + 1, whatever
            // forgeBrandingAlign says.
            net.minecraftforge.internal.BrandingControl.forEachAboveCopyrightLine((l, brdline) -> guiGraphics.m_280488_(this.f_96547_, brdline, this.f_96543_ - this.f_96547_.m_92895_(brdline) - 2, this.f_96544_ - (10 + (l + 1) * (this.f_96547_.f_92710_ + 1)), 0xFFFFFF));
        }

        // Copyright
        if (branding.showCopyright) {
        	int cw = this.f_96547_.m_92852_(COPYRIGHT_TEXT);
            guiGraphics.m_280430_(this.f_96547_, COPYRIGHT_TEXT, this.f_96543_ - cw - 2, this.f_96544_ - 10, 0xFFFFFF);
        }

        // Custom lines
        if (branding.customLines != null) {
            for (MenuConfig.CustomLineConfig line : branding.customLines) {
                // Null entries and null or empty text are skipped rather than drawn.
                if (line == null || line.text == null || line.text.isEmpty()) {
                    continue;
                }
                Component comp = line.text.toComponent();
                int x = line.resolveX(this.f_96543_);
                int y = line.resolveY(this.f_96544_);
            	int textW = this.f_96547_.m_92852_(comp);
                // Alignment moves the start point. A text 80 wide at x 200 starts at 160 for
                // "center" and at 120 for "right"; any other value leaves x as the left edge.
                if ("center".equals(line.align)) {
                    x -= textW / 2;
                } else if ("right".equals(line.align)) {
                    x -= textW;
                }
                guiGraphics.m_280614_(this.f_96547_, comp, x, y, line.color, line.shadow);
            }
        }
    }
}
