/*
 * Stand-in for Minecraft's net.minecraft.client.Minecraft: the client singleton holding the window, the
 * current screen, world and player, and the managers. There is no window, renderer, sound device or
 * network; setScreen prints "[SCREEN] <screen>" and stop prints "[STOP]".
 */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SplashManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /** ON_OSX */
    public static final boolean f_91002_ = false;
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** gui */
    public final Gui f_91065_ = new Gui();
    /** font */
    public final Font f_91062_ = new Font();

    /** Stand-in: the player name from --username. */
    public final String username;
    /** Stand-in: the singleplayer server while in a world. */
    public IntegratedServer singleplayerServer;
    /** Stand-in: the resource manager of the last resource load. */
    public ResourceManager resourceManager;
    /** Stand-in: whether draws print [DRAW] lines. */
    public boolean gfxOutput = true;
    /** Stand-in: false once stop was asked for. */
    public boolean running = true;

    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final SoundManager soundManager = new SoundManager(f_91066_);
    private final MusicManager musicManager = new MusicManager(this);
    private final TextureManager textureManager = new TextureManager();
    private final ToastComponent toasts = new ToastComponent();
    private final SplashManager splashManager = new SplashManager();
    private final LanguageManager languageManager = new LanguageManager();

    public Minecraft(int width, int height, String username) {
        this.window = new Window(width, height);
        this.mainRenderTarget = new RenderTarget(width, height);
        this.username = username;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** setScreen: Forge's ScreenEvent.Opening may swap the screen; with no world, none means the title screen. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) {
            screen = new TitleScreen();
        }
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
            MinecraftForge.EVENT_BUS.post(event);
            screen = event.getNewScreen();
        }
        f_91080_ = screen;
        System.out.println("[SCREEN] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            screen.m_6575_(this, window.m_85441_(), window.m_85442_());
        }
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** Stand-in: the music manager the game ticks. */
    public MusicManager getMusicManager() {
        return musicManager;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getToasts */
    public ToastComponent m_91300_() {
        return toasts;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** hasSingleplayerServer */
    public boolean m_91091_() {
        return singleplayerServer != null;
    }

    /** getSingleplayerServer */
    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    /** isPaused: a pause screen open in singleplayer */
    public boolean m_91104_() {
        return m_91091_() && f_91080_ != null && f_91080_.m_7043_();
    }

    /** getSituationalMusic: menu music with no world, game music in one */
    public Music m_91107_() {
        return f_91073_ == null ? Musics.f_11645_ : Musics.f_11646_;
    }

    /** getSplashManager */
    public SplashManager m_91310_() {
        return splashManager;
    }

    /** getLanguageManager */
    public LanguageManager m_91102_() {
        return languageManager;
    }

    /** stop */
    public void m_91395_() {
        System.out.println("[STOP]");
        running = false;
    }

    /** The stand-in client has one thread, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
