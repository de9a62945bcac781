/*
 * Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen: the vanilla main menu with its
 * panorama, logo and buttons.
 */
package net.minecraft.client.gui.screens;

import com.mojang.realmsclient.RealmsMainScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.ModListScreen;

public class TitleScreen extends Screen {
    /** CUBE_MAP */
    public static final CubeMap f_96716_ = new CubeMap(new ResourceLocation("minecraft", "textures/gui/title/background/panorama"));

    private final LogoRenderer logoRenderer = new LogoRenderer(false);

    public TitleScreen() {
        this(false);
    }

    /**
     * The fading flag is ignored here, so the menu appears at once; the game's title screen uses
     * it to fade in.
     */
    public TitleScreen(boolean fading) {
        super(Component.m_237115_("narrator.screen.title"));
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 100;
        int y = f_96544_ / 4 + 48;
        m_142416_(Button.of(x, y, 200, 20, Component.m_237115_("menu.singleplayer"), b -> f_96541_.m_91152_(new SelectWorldScreen(this))));
        m_142416_(Button.of(x, y + 24, 200, 20, Component.m_237115_("menu.multiplayer"), b -> f_96541_.m_91152_(new JoinMultiplayerScreen(this))));
        m_142416_(Button.of(x, y + 48, 98, 20, Component.m_237115_("menu.online"), b -> f_96541_.m_91152_(new RealmsMainScreen(this))));
        m_142416_(Button.of(x + 102, y + 48, 98, 20, Component.m_237115_("fml.menu.mods"), b -> f_96541_.m_91152_(new ModListScreen(this))));
        m_142416_(Button.of(x, y + 84, 98, 20, Component.m_237115_("menu.options"), b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_))));
        m_142416_(Button.of(x + 102, y + 84, 98, 20, Component.m_237115_("menu.quit"), b -> f_96541_.m_91395_()));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Pitch, yaw and alpha are fixed, so the panorama never turns, unlike the game's slowly
        // spinning one.
        f_96716_.m_108849_(f_96541_, 0.0F, 0.0F, 1.0F);
        logoRenderer.m_280118_(guiGraphics, f_96543_, 1.0F, 30);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
