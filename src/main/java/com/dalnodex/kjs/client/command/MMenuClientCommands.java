/*
 * Builds two identical client command trees, one under each root literal, whose leaves call one of
 * two executors. The capture executor checks that a player and level exist and that the player
 * passes the permission test. It reports status in chat, then hands the size to PanoramaCapturer,
 * which does the real work on later ticks. The reload executor calls MMenuClient.reloadAll and
 * reports either the sound track count or the config loader's last error summary. Both executors
 * return 1 on success and 0 otherwise as the command result.
 */
package com.dalnodex.kjs.client.command;

import com.dalnodex.kjs.client.MMenuClient;
import com.dalnodex.kjs.client.config.MenuConfigLoader;
import com.dalnodex.kjs.client.resource.MMenuSoundIndex;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Registers the client-side <code>/kjs</code> and <code>/kubejs</code> command roots:
 *
 * <pre>
 *   /kjs|kubejs picture made [size]   — capture a 6-face panorama (512–4096, default 1024)
 *   /kjs|kubejs m_menu reload            — re-read menu_description.json, textures, music settings,
 *                                       and custom sound tracks
 * </pre>
 *
 * <p>All sub-commands run on the client only (no server round-trip), which is required
 * because the panorama capture must run inside the local game process.</p>
 */
public final class MMenuClientCommands {

    /** Player name that is always allowed to capture panoramas (compared case-insensitively). */
    private static final String AUTHOR_EASTER_EGG_NAME = "example_author";
    /**
     * Size used when no argument is given; it lies inside the 512–4096 range that both the integer
     * argument and PanoramaCapturer enforce.
     */
    private static final int DEFAULT_PANORAMA_SIZE = 1024;
    static final int MIN_PANORAMA_SIZE = 512;
    static final int MAX_PANORAMA_SIZE = 4096;

    private MMenuClientCommands() {
    }

    /** Registers both command roots. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both roots come from the same builder, so any sub-command added in buildRoot appears
        // under each root.
        dispatcher.register(buildRoot("kjs"));
        dispatcher.register(buildRoot("kubejs"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildRoot(String rootName) {
        // The size argument is bounded by MIN and MAX, so a value such as 256 is rejected while
        // parsing and never reaches executePictureMade; the bare "made" node uses the default.
        return Commands.m_82127_(rootName)
            .then(Commands.m_82127_("picture")
                .then(Commands.m_82127_("made")
                    .executes(ctx -> executePictureMade(DEFAULT_PANORAMA_SIZE))
                    .then(Commands.m_82129_("size", IntegerArgumentType.integer(
                            MIN_PANORAMA_SIZE, MAX_PANORAMA_SIZE))
                        .executes(ctx -> executePictureMade(
                            IntegerArgumentType.getInteger(ctx, "size")))))
            )
            .then(Commands.m_82127_("m_menu")
                .then(Commands.m_82127_("reload")
                    .executes(ctx -> executeFastReload())
                )
            );
    }

    // ========= /kjs picture made =========

    private static int executePictureMade(int size) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or level there is nothing to render or message, so the command fails
        // silently with result 0.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return 0;
        }

        if (!hasPanoramaPermission(mc)) {
            mc.f_91074_.m_213846_(
                Component.m_237113_("[M-Menu] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_(
                        "You do not have permission to capture panoramas "
                            + "(requires Server OP, Cheats enabled, or author access).")
                    .m_130940_(ChatFormatting.RED))
            );
            return 0;
        }

        mc.f_91074_.m_213846_(
            Component.m_237113_("[M-Menu] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(
                    "Capturing " + size + "x" + size + " 6-face panorama...")
                .m_130940_(ChatFormatting.YELLOW))
        );

        // This only queues the capture, so result 1 means it was scheduled, not that six files
        // were written; later failures are reported in chat by PanoramaCapturer.
        PanoramaCapturer.scheduleCapture(size);
        return 1;
    }

    // ========= /kjs m_menu reload =========

    private static int executeFastReload() {
        Minecraft mc = Minecraft.m_91087_();
        // Reload runs even without a player; only the chat feedback below needs one. The boolean
        // reflects only the config file, since the messages report textures and sounds as reloaded
        // either way.
        boolean configOk = MMenuClient.reloadAll(false);

        if (mc.f_91074_ != null) {
            if (configOk) {
                mc.f_91074_.m_213846_(
                    Component.m_237113_("[M-Menu] ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_(
                            "Reloaded menu_description.json, textures, music settings, and "
                                + MMenuSoundIndex.getTotalTrackCount() + " custom sound track(s).")
                        .m_130940_(ChatFormatting.GREEN))
                );
            } else {
                // config failed — tell user what's wrong
                String err = MenuConfigLoader.getLastErrorSummary();
                // A null summary falls back to pointing the user at latest.log.
                mc.f_91074_.m_213846_(
                    Component.m_237113_("[M-Menu] ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_(
                            "Reloaded textures & sounds, but menu_description.json has an error ("
                                + (err != null ? err : "check latest.log")
                                + "). Falling back to vanilla menu.")
                        .m_130940_(ChatFormatting.RED))
                );
            }
        }

        // Result is 0 on a config error even though the other resources were reloaded.
        return configOk ? 1 : 0;
    }

    // ========= Permission check for /kjs picture made =========

    private static boolean hasPanoramaPermission(Minecraft mc) {
        if (mc.f_91074_ == null) {
            return false;
        }

        // Server OP level 2+
        if (mc.f_91074_.m_20310_(2)) {
            // Checks run in order: level 2 permission, then cheats on the integrated server, then
            // the fixed name; the first match grants access.
            return true;
        }

        // Integrated server with "Allow Cheats" enabled
        if (mc.m_91091_() && mc.m_91092_() != null
            && mc.m_91092_().m_129910_().m_5468_()) {
            return true;
        }

        // Author easter egg: the author's player name always gets access.
        String name = mc.f_91074_.m_36316_().getName();
        // The comparison ignores case, so any capitalisation of the constant passes.
        return AUTHOR_EASTER_EGG_NAME.equalsIgnoreCase(name);
    }
}
