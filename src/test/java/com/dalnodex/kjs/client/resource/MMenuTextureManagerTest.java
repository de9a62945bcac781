/*
 * Tests MMenuTextureManager: a picture loads once and stays cached, names leaving the pictures folder and
 * missing files are refused, and the custom panorama is ready and drawn only when all six faces load.
 */
package com.dalnodex.kjs.client.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.TestClient;
import com.dalnodex.kjs.client.MMenuClient;
import com.dalnodex.kjs.client.MMenuPaths;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Writes tiny PNGs into the pictures folder and checks what MMenuTextureManager returns for them,
 * including its cache across deletes and reloads. Panorama readiness is checked after a fresh
 * reloadAll each time, and the last test renders the menu to see which cubemap is drawn.
 * deletePictures removes every face, the test picture, the out-of-folder file and the menu
 * description, then reloads the whole client so later tests start without them.
 */
class MMenuTextureManagerTest {
    private static Path png(Path file) throws IOException {
        // The 4x2 size makes the loaded width and height visible in the assertion.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
        return file;
    }

    private static boolean panoramaReady() {
        MMenuTextureManager.reloadAll();
        return MMenuTextureManager.isCustomPanoramaReady();
    }

    @AfterEach
    void deletePictures() throws IOException {
        for (String face : MMenuPaths.PANORAMA_FILES) {
            Files.deleteIfExists(MMenuPaths.PICTURES_DIR.resolve(face));
        }
        Files.deleteIfExists(MMenuPaths.PICTURES_DIR.resolve("ts_pic.png"));
        Files.deleteIfExists(MMenuPaths.M_MENU_DIR.resolve("ts_out.png"));
        Files.deleteIfExists(MMenuPaths.MENU_DESCRIPTION_FILE);
        MMenuClient.reloadAll(false);
    }

    @Test
    void loadsAPictureOnceAndRefusesNamesOutsideItsFolder() throws IOException {
        TestClient.start();
        MMenuTextureManager.reloadAll();
        Path file = png(MMenuPaths.PICTURES_DIR.resolve("ts_pic.png"));
        // The leading space is trimmed before the lookup.
        MMenuTextureManager.LoadedTexture picture = MMenuTextureManager.getPicture(" ts_pic.png");
        assertEquals("m_menu_kjs_plugin:dynamic/pic/0/ts_pic.png 4x2", picture.location() + " " + picture.width() + "x" + picture.height());
        Files.delete(file);
        // After the file is deleted, the same cached object is still returned, so the manager does
        // not go back to disk.
        assertSame(picture, MMenuTextureManager.getPicture("ts_pic.png"));

        png(MMenuPaths.M_MENU_DIR.resolve("ts_out.png"));
        // The file exists one folder up, yet the "../" name is refused.
        assertNull(MMenuTextureManager.getPicture("../ts_out.png"));
        assertNull(MMenuTextureManager.getPicture("missing.png"));
        MMenuTextureManager.reloadAll();
        // reloadAll clears the cache, so the deleted picture now gives null.
        assertNull(MMenuTextureManager.getPicture("ts_pic.png"));
    }

    @Test
    void customPanoramaIsReadyAndDrawnOnlyWithAllSixFaces() throws IOException {
        TestClient.start();
        // Only five of the six faces are written at first.
        for (int i = 0; i < 5; i++) {
            png(MMenuPaths.PICTURES_DIR.resolve(MMenuPaths.PANORAMA_FILES[i]));
        }
        assertFalse(panoramaReady());
        // A sixth file that is not a valid PNG still leaves the panorama not ready.
        Path last = Files.writeString(MMenuPaths.PICTURES_DIR.resolve(MMenuPaths.PANORAMA_FILES[5]), "not a png");
        assertFalse(panoramaReady());
        png(last);
        assertTrue(panoramaReady());

        for (String type : new String[] {"image", "vanilla"}) {
            // The image_file names a picture that does not exist, while all six faces are ready.
            Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, "{\"background\": {\"type\": \"" + type + "\", \"image_file\": \"none.png\"}}");
            MMenuClient.reloadAll(false);
            // With type image, the render draws the custom cubemap; with type vanilla, it draws
            // the vanilla panorama despite the ready faces.
            assertTrue(TestClient.run("leave", "render").contains(type.equals("image")
                    ? "cubemap m_menu_kjs_plugin:dynamic/panorama_0" : "cubemap minecraft:textures/gui/title/background/panorama_0"));
        }
    }
}
