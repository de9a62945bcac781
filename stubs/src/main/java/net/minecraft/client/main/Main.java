/*
 * Stand-in for the game client's start, net.minecraft.client.main.Main, with the part of Forge and KubeJS
 * that loads a mod. It starts the client in the game's order with the mod class named by --mod, opens the
 * title screen and renders one frame, then reads standard input a line at a time until "quit", its end or
 * the client stopping:
 *   /<command>                      the client command dispatcher; a syntax error prints as chat would
 *   click <label>                   presses the widget on the screen whose message reads so
 *   key <code>                      keyPressed on the screen
 *   render [x y]                    renders the screen once, the mouse at x, y (else off the screen)
 *   tick [n]                        n game ticks, each followed by one (silent) frame
 *   join <dimension> <biome> [cheats]   enters a singleplayer world there
 *   leave                           leaves the world for the title screen
 * The game directory is the working directory.
 */
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.client.KubeJSClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Main {
    private static Minecraft minecraft;
    private static CommandDispatcher<CommandSourceStack> commands;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Nothing runs between input lines, unlike the game's frame loop; time moves on only
        // through tick input.
        while (minecraft.running && (line = in.readLine()) != null && handle(line)) {
            // one input line at a time
        }
    }

    /** Starts the client: --mod <class> (required), --username <name>, --width <w>, --height <h>. */
    public static Minecraft start(String... args) throws Exception {
        String modClass = null;
        // The default name is plain "Player" here; the game appends a number to it.
        String username = "Player";
        int width = 854;
        int height = 480;
        // Options are read in pairs, so a trailing option without a value is ignored, and an
        // unknown option throws, unlike the game, which skips unrecognized options.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--mod" -> modClass = args[i + 1];
                case "--username" -> username = args[i + 1];
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (modClass == null) {
            throw new IllegalArgumentException("--mod <mod class> is required");
        }

        minecraft = new Minecraft(width, height, username);

        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> mod = Class.forName(modClass);
        if (!mod.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        }
        System.out.println("[FORGE] Loading mod " + mod.getAnnotation(Mod.class).value());
        // Only the one class named by --mod is loaded, through its public no-argument constructor,
        // unlike Forge, which finds mods by scanning mod files.
        mod.getConstructor().newInstance();

        KubeJSPlugins.load();
        KubeJSPlugins.forEachPlugin(KubeJSPlugin::clientInit);

        List<RepositorySource> sources = new ArrayList<>();
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, sources::add));
        List<PackResources> packs = new ArrayList<>();
        for (RepositorySource source : sources) {
            source.m_7686_(pack -> {
                System.out.println("[FORGE] Found resource pack " + pack.m_10446_());
                packs.add(pack.m_10445_());
            });
        }
        minecraft.resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs);

        List<PreparableReloadListener> listeners = new ArrayList<>();
        listeners.add(minecraft.m_91106_());
        modBus.post(new RegisterClientReloadListenersEvent(listeners));

        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();

        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));

        KubeJSClient.reloadClientScripts();

        for (PreparableReloadListener listener : listeners) {
            // Each listener runs to completion in turn on the calling thread, with a barrier that
            // passes at once, unlike the game's asynchronous reload, where the barrier waits for
            // every listener.
            listener.m_5540_(CompletableFuture::completedFuture, minecraft.resourceManager,
                    InactiveProfiler.f_18554_, InactiveProfiler.f_18554_, Runnable::run, Runnable::run).join();
        }

        minecraft.m_91152_(new TitleScreen());
        render(true, -1, -1);
        return minecraft;
    }

    /** Handles one input line; false once the client should end. */
    public static boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> {
            }
            case "quit" -> {
                return false;
            }
            case "render" -> render(true, words.length > 2 ? Integer.parseInt(words[1]) : -1,
                    words.length > 2 ? Integer.parseInt(words[2]) : -1);
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "key" -> {
                if (minecraft.f_91080_ != null) {
                    minecraft.f_91080_.m_7933_(Integer.parseInt(words[1]), 0, 0);
                }
            }
            case "click" -> click(line.trim().substring(5).trim());
            case "join" -> join(words[1], words[2], words.length > 3 && words[3].equals("cheats"));
            case "leave" -> {
                minecraft.f_91073_ = null;
                minecraft.f_91074_ = null;
                minecraft.singleplayerServer = null;
                minecraft.m_91152_(new TitleScreen());
            }
            default -> {
                if (line.startsWith("/")) {
                    try {
                        commands.execute(line.substring(1), new CommandSourceStack());
                    } catch (CommandSyntaxException e) {
                        System.out.println("[CHAT] " + e.getMessage());
                    }
                } else {
                    System.out.println("[CLIENT] Unknown input: " + line);
                }
            }
        }
        return minecraft.running;
    }

    private static void click(String label) {
        if (minecraft.f_91080_ != null) {
            for (Renderable widget : minecraft.f_91080_.renderables()) {
                if (widget instanceof AbstractButton button && button.m_6035_().getString().equals(label)) {
                    button.m_5691_();
                    return;
                }
            }
        }
        System.out.println("[CLIENT] No widget reads " + label);
    }

    private static void tick(int count) {
        for (int i = 0; i < count && minecraft.running; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            minecraft.getMusicManager().tick();
            minecraft.m_91106_().m_120389_(minecraft.m_91104_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.0F));
            render(false, -1, -1);
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.0F));
        }
    }

    private static void render(boolean print, int mouseX, int mouseY) {
        minecraft.gfxOutput = print;
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_88315_(new GuiGraphics(minecraft), mouseX, mouseY, 0.0F);
        }
        minecraft.gfxOutput = true;
    }

    private static void join(String dimension, String biome, boolean cheats) {
        minecraft.singleplayerServer = new IntegratedServer(cheats);
        minecraft.f_91073_ = new ClientLevel(
                ResourceKey.m_135785_(new ResourceLocation("dimension"), new ResourceLocation(dimension)),
                Holder.of(ResourceKey.<Biome>m_135785_(new ResourceLocation("worldgen/biome"), new ResourceLocation(biome)), new Biome()));
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + minecraft.username).getBytes(StandardCharsets.UTF_8));
        minecraft.f_91074_ = new LocalPlayer(new GameProfile(id, minecraft.username));
        minecraft.m_91152_(null);
    }
}
