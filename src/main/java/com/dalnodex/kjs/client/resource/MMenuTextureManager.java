/*
 * Loads PNG files from MMenuPaths.PICTURES_DIR into dynamic textures registered with the game's
 * TextureManager: a six-face panorama and single pictures requested by name. All state is static
 * and unsynchronized. The first call to isCustomPanoramaReady or getPicture triggers reloadAll,
 * which releases every texture registered here, clears the picture cache and then tries the
 * panorama. Pictures load lazily and stay cached by normalized name, misses included, until the
 * next reloadAll. registerPng is the one place where textures are created and recorded, so that
 * reloadAll can release them.
 */
package com.dalnodex.kjs.client.resource;

import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.MMenuPaths;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public final class MMenuTextureManager {
    public static final ResourceLocation PANORAMA_BASE_LOCATION =
            new ResourceLocation("m_menu_kjs_plugin", "dynamic/panorama");

    public record LoadedTexture(ResourceLocation location, int width, int height) {}

    /**
     * Maps a normalized filename to its texture; a null value records a miss, so the disk is not
     * checked again until the next reload.
     */
    private static final Map<String, LoadedTexture> imageCache = new HashMap<>();
    /**
     * Every texture registered here, kept so that reloadAll can release and close each one.
     */
    private static final Map<ResourceLocation, DynamicTexture> registeredTextures = new HashMap<>();
    private static boolean customPanoramaReady = false;
    private static boolean initialized = false;

    private MMenuTextureManager() {
    }

    public static boolean isCustomPanoramaReady() {
        if (!initialized) {
            reloadAll();
        }
        return customPanoramaReady;
    }

    public static void reloadAll() {
        Minecraft mc = Minecraft.m_91087_();
        // Without a client or texture manager nothing is reset and initialized stays false, so the
        // next lookup tries again.
        if (mc == null || mc.m_91097_() == null) {
            return;
        }

        TextureManager tm = mc.m_91097_();

        // Old textures are released before the maps are cleared; clearing first would leave them
        // registered and never closed.
        for (Map.Entry<ResourceLocation, DynamicTexture> entry : registeredTextures.entrySet()) {
            tm.m_118513_(entry.getKey());
            entry.getValue().close();
        }
        registeredTextures.clear();
        imageCache.clear();
        customPanoramaReady = false;
        initialized = true;

        // All six files must exist before any is loaded, so an incomplete set never replaces the
        // fallback panorama.
        boolean allSixExist = true;
        for (String faceFile : MMenuPaths.PANORAMA_FILES) {
            if (!Files.isRegularFile(MMenuPaths.PICTURES_DIR.resolve(faceFile))) {
                allSixExist = false;
                break;
            }
        }

        if (!allSixExist) {
            MMenuMod.LOGGER.debug("[M-Menu] Custom 6-face panorama incomplete in {} (expected menu_01_face.png .. menu_06_bottom.png). Using fallback.", MMenuPaths.PICTURES_DIR);
            return;
        }

        boolean loadedAll = true;
        for (int i = 0; i < 6; i++) {
            Path filePath = MMenuPaths.PICTURES_DIR.resolve(MMenuPaths.PANORAMA_FILES[i]);
            // Faces are registered as panorama_0 through panorama_5, following the order of
            // MMenuPaths.PANORAMA_FILES.
            ResourceLocation loc = new ResourceLocation("m_menu_kjs_plugin", "dynamic/panorama_" + i + ".png");
            // Stops at the first face that fails; faces already registered stay in
            // registeredTextures and are released on the next reload, while customPanoramaReady
            // stays false.
            if (registerPng(tm, filePath, loc, true, true) == null) {
                loadedAll = false;
                break;
            }
        }

        customPanoramaReady = loadedAll;
        if (customPanoramaReady) {
            MMenuMod.LOGGER.info("[M-Menu] Loaded custom 6-face 3D panorama from {}.", MMenuPaths.PICTURES_DIR);
        }
    }

    public static @Nullable LoadedTexture getPicture(@Nullable String filename) {
        if (filename == null || filename.isBlank()) {
            return null;
        }
        if (!initialized) {
            reloadAll();
        }

        String normalized = filename.trim().replace('\\', '/');
        // containsKey is used instead of a null check, so a cached miss returns null without
        // touching the disk.
        if (imageCache.containsKey(normalized)) {
            return imageCache.get(normalized);
        }

        // Only files inside the pictures directory may be loaded
        Path resolved = MMenuPaths.PICTURES_DIR.resolve(normalized).normalize();
        // Names that escape the directory, such as "../x.png", and files that do not exist are
        // cached as misses.
        if (!resolved.startsWith(MMenuPaths.PICTURES_DIR.normalize()) || !Files.isRegularFile(resolved)) {
            imageCache.put(normalized, null);
            return null;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.m_91097_() == null) {
            // Returns without caching, so the load is tried again once the client is available.
            return null;
        }

        // Builds a lowercase location path from the name and the cache's size, which differs for
        // each name, so names that differ only in case or replaced characters keep their own
        // textures; for example "Art/My Pic.png", the first name after a reload, becomes
        // dynamic/pic/0/art/my_pic.png.
        String safeKey = normalized.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_./-]", "_");
        ResourceLocation loc = new ResourceLocation("m_menu_kjs_plugin", "dynamic/pic/" + imageCache.size() + "/" + safeKey);

        LoadedTexture loaded = registerPng(mc.m_91097_(), resolved, loc, true, false);
        imageCache.put(normalized, loaded);
        return loaded;
    }

    private static @Nullable LoadedTexture registerPng(TextureManager tm, Path filePath, ResourceLocation loc, boolean linearFilter, boolean clampToEdge) {
        try (InputStream in = Files.newInputStream(filePath)) {
            NativeImage image = NativeImage.m_85058_(in);
            int width = image.m_84982_();
            int height = image.m_85084_();

            // Only the panorama passes true here, so this one flag controls both the alpha fill
            // and the edge clamp below.
            if (clampToEdge) {
                // Panorama faces are drawn fully opaque
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        image.m_84988_(x, y, image.m_84985_(x, y) | 0xFF000000);
                    }
                }
            }

            DynamicTexture texture = new DynamicTexture(image);
            texture.m_117960_(linearFilter, false);

            if (clampToEdge) {
                // The texture is bound first because glTexParameteri changes whichever texture is
                // currently bound to GL_TEXTURE_2D.
                texture.m_117966_();
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            }

            tm.m_118495_(loc, texture);
            registeredTextures.put(loc, texture);
            return new LoadedTexture(loc, width, height);
        } catch (IOException | IllegalArgumentException e) {
            MMenuMod.LOGGER.error("[M-Menu] Failed to load PNG texture '{}': {}", filePath, e.getMessage());
            return null;
        }
    }
}
