/*
 * Wires the custom main menu into Forge's client lifecycle. It adds a pack finder for menu
 * resources and reloads config, sound index and textures at setup and on every resource reload. It
 * swaps the vanilla title screen for MMenuTitleScreen when the config enables it, and drives music
 * and panorama capture from ticks. One shared MMenuMusicController serves both the tick and reload
 * paths, and reloadAll offers a lighter reload that skips a full resource reload.
 */
package com.dalnodex.kjs.client;

import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.command.MMenuClientCommands;
import com.dalnodex.kjs.client.command.PanoramaCapturer;
import com.dalnodex.kjs.client.config.MenuConfigLoader;
import com.dalnodex.kjs.client.menu.MMenuTitleScreen;
import com.dalnodex.kjs.client.music.MMenuMusicController;
import com.dalnodex.kjs.client.resource.MMenuPackResources;
import com.dalnodex.kjs.client.resource.MMenuSoundIndex;
import com.dalnodex.kjs.client.resource.MMenuTextureManager;

import dev.latvian.mods.kubejs.client.KubeJSClient;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class MMenuClient {

    /**
     * Ticks and reloads must reach this same instance so playback state carries across them.
     */
    private static final MMenuMusicController MUSIC_CONTROLLER = new MMenuMusicController();

    private MMenuClient() {
    }

    /**
     * Pack, setup and reload-listener events go on the mod bus; screen, tick and command events go
     * on the Forge bus.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(MMenuClient::onAddPackFinders);
        modEventBus.addListener(MMenuClient::onClientSetup);
        modEventBus.addListener(MMenuClient::onRegisterReloadListeners);

        MinecraftForge.EVENT_BUS.addListener(MMenuClient::onScreenOpening);
        MinecraftForge.EVENT_BUS.addListener(MMenuClient::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(MMenuClient::onRenderTick);
        MinecraftForge.EVENT_BUS.addListener(MMenuClient::onRegisterClientCommands);
    }

    private static void onAddPackFinders(AddPackFindersEvent event) {
        // Only client resource packs get the finder, and defaults are created first so the folders
        // exist when it is added.
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            MMenuPaths.ensureDefaultFilesExist();
            event.addRepositorySource(new MMenuPackResources.Finder());
        }
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // Runs on the main thread via enqueueWork, with the same reload steps as the listener
        // below, preceded by creating default files.
        event.enqueueWork(() -> {
            MMenuPaths.ensureDefaultFilesExist();
            MenuConfigLoader.reload();
            MMenuSoundIndex.rescan();
            MMenuTextureManager.reloadAll();
        });
    }

    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
            MenuConfigLoader.reload();
            MMenuSoundIndex.rescan();
            MMenuTextureManager.reloadAll();
            // Called last so the controller sees the config and sound index just reloaded above.
            MUSIC_CONTROLLER.onReload(Minecraft.m_91087_());
        });
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        // A pending JSON error is shown and consumed whenever a title screen opens, even when the
        // vanilla menu stays.
        if (event.getNewScreen() instanceof TitleScreen) {
            String pendingError = MenuConfigLoader.consumePendingErrorSummary();
            if (pendingError != null) {
                MMenuToastHelper.showError("M-Menu JSON Error", pendingError);
            }

            if (MenuConfigLoader.isCustomMenuActive()) {
                event.setNewScreen(new MMenuTitleScreen());
            }
        }
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only on END gives one music and capture step per game tick instead of two.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        MUSIC_CONTROLLER.tick(mc);
        PanoramaCapturer.tickClient(mc);
    }

    private static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Frames are ignored unless a capture is running; START and END bracket each frame for the
        // capturer.
        if (!PanoramaCapturer.isCapturing()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        if (event.phase == TickEvent.Phase.START) {
            PanoramaCapturer.onRenderTickStart(mc);
        } else if (event.phase == TickEvent.Phase.END) {
            PanoramaCapturer.onRenderTickEnd(mc);
        }
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        MMenuClientCommands.register(event.getDispatcher());
    }

    /**
     * Returns whether the menu JSON loaded; script, sound and music reloads run regardless, and a
     * KubeJS reload failure is only logged.
     */
    public static boolean reloadAll(boolean showToast) {
        Minecraft mc = Minecraft.m_91087_();

        boolean configOk = MenuConfigLoader.reload();
        MMenuTextureManager.reloadAll();

        try {
            KubeJSClient.reloadClientScripts();
        } catch (Throwable t) {
            MMenuMod.LOGGER.warn("[M-Menu] Could not reload KubeJS client_scripts automatically: {}", t.getMessage());
        }

        MMenuSoundIndex.rescan();
        reloadSoundManagerOnly(mc);
        MUSIC_CONTROLLER.onReload(mc);

        if (showToast) {
            if (configOk) {
                MMenuToastHelper.showInfo("M-Menu Reloaded", "Loaded config, pictures, and " + MMenuSoundIndex.getTotalTrackCount() + " sound(s).");
            } else {
                // The toast takes the loader's pending summary, consuming it so the next title
                // screen won't repeat it, with a generic text when there is none.
                String err = MenuConfigLoader.consumePendingErrorSummary();
                MMenuToastHelper.showError("M-Menu JSON Error", err != null ? err : "Invalid JSON - using vanilla menu");
            }
        }

        return configOk;
    }

    private static void reloadSoundManagerOnly(Minecraft mc) {
        // Skips when mc or either of the two objects used below is null.
        if (mc == null || mc.m_91106_() == null || mc.m_91098_() == null) {
            return;
        }

        try {
            SoundManager sm = mc.m_91106_();
            // The barrier returns an already-completed future and both executors run tasks inline,
            // so after join the work has finished on this thread.
            sm.m_5540_(
                    CompletableFuture::completedFuture,
                    mc.m_91098_(),
                    InactiveProfiler.f_18554_,
                    InactiveProfiler.f_18554_,
                    Runnable::run,
                    Runnable::run
            ).join();
            MMenuMod.LOGGER.info("[M-Menu] Reloaded SoundManager cleanly without full F3+T.");
        } catch (Throwable t) {
            MMenuMod.LOGGER.error("[M-Menu] Fast SoundManager reload failed; use F3+T to reload audio.", t);
        }
    }
}
