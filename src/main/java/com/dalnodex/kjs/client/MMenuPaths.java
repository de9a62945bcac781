/*
 * Defines the kubejs/m_menu folder layout and the client script path, and creates missing folders
 * and starter files from templates bundled in the mod jar. ensureDefaultFilesExist is called from
 * several startup and reload hooks and can run any number of times, since existing files are never
 * overwritten and user edits survive.
 */
package com.dalnodex.kjs.client;

import com.dalnodex.kjs.MMenuMod;

import dev.latvian.mods.kubejs.KubeJSPaths;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class MMenuPaths {

    /**
     * Classpath prefix for templates, e.g. README.md resolves to
     * /assets/m_menu_kjs_plugin/templates/README.md.
     */
    private static final String TEMPLATE_BASE = "/assets/" + MMenuMod.MOD_ID + "/templates/";

    public static final Path M_MENU_DIR = KubeJSPaths.DIRECTORY.resolve("m_menu");
    public static final Path PICTURES_DIR = M_MENU_DIR.resolve("pictures");
    public static final Path MADE_PICS_DIR = PICTURES_DIR.resolve("made_pics");
    public static final Path SOUNDS_DIR = M_MENU_DIR.resolve("sounds");
    public static final Path MENU_DESCRIPTION_FILE = M_MENU_DIR.resolve("menu_description.json");
    public static final Path MENU_SCHEMA_FILE = M_MENU_DIR.resolve("menu_description.schema.json");
    public static final Path README_FILE = M_MENU_DIR.resolve("README.md");
    public static final Path MUSIC_SETTINGS_SCRIPT = KubeJSPaths.CLIENT_SCRIPTS.resolve("m_menu_music_settings.js");

    public static final String[] PANORAMA_FILES = {
            "menu_01_face.png",
            "menu_02_right.png",
            "menu_03_back.png",
            "menu_04_left.png",
            "menu_05_top.png",
            "menu_06_bottom.png"
    };

    private MMenuPaths() {
    }

    /**
     * Synchronized because several hooks call it; an IOException stops the remaining steps and is
     * only logged.
     */
    public static synchronized void ensureDefaultFilesExist() {
        try {
            Files.createDirectories(M_MENU_DIR);
            Files.createDirectories(PICTURES_DIR);
            Files.createDirectories(MADE_PICS_DIR);
            Files.createDirectories(SOUNDS_DIR);
            Files.createDirectories(KubeJSPaths.CLIENT_SCRIPTS);

            copyTemplateIfMissing("menu_description.json", MENU_DESCRIPTION_FILE);
            copyTemplateIfMissing("menu_description.schema.json", MENU_SCHEMA_FILE);
            copyTemplateIfMissing("README.md", README_FILE);
            copyTemplateIfMissing("m_menu_music_settings.js", MUSIC_SETTINGS_SCRIPT);
        } catch (IOException e) {
            MMenuMod.LOGGER.error("[M-Menu] Failed to initialize kubejs/m_menu directories or template files.", e);
        }
    }

    private static void copyTemplateIfMissing(String templateName, Path destination) throws IOException {
        // Existing files, including user-edited ones, are left untouched.
        if (Files.exists(destination)) {
            return;
        }

        String resourcePath = TEMPLATE_BASE + templateName;
        try (InputStream input = MMenuPaths.class.getResourceAsStream(resourcePath)) {
            // A missing bundled template is logged and skipped so the other copies still happen.
            if (input == null) {
                MMenuMod.LOGGER.warn("[M-Menu] Missing bundled template resource: {}", resourcePath);
                return;
            }

            // Without copy options this throws if the target appeared meanwhile, which ends up as
            // the caller's logged IOException.
            Files.copy(input, destination);
            MMenuMod.LOGGER.info("[M-Menu] Created default file: {}", destination);
        }
    }
}
