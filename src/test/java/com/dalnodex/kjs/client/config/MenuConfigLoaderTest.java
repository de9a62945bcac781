/*
 * Tests MenuConfigLoader reading menu_description.json: a valid file, the typed getters' fallbacks, and
 * the error summaries of a broken file.
 */
package com.dalnodex.kjs.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.client.MMenuPaths;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuConfigLoaderTest {

    static boolean load(String json) throws IOException {
        MMenuPaths.ensureDefaultFilesExist();
        Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, json);
        return MenuConfigLoader.reload();
    }

    @AfterEach
    void restoreDefaultMenu() throws IOException {
        Files.deleteIfExists(MMenuPaths.MENU_DESCRIPTION_FILE);
        MenuConfigLoader.reload();
        MenuConfigLoader.consumePendingErrorSummary();
    }

    @Test
    void readsAValidFileIntoTheActiveConfig() throws IOException {
        assertTrue(load("""
                {"background": {"type": "Image", "image_scale_mode": "CONTAIN", "overlay_color": "#80102030"},
                 "logo": {"x_percent": 25, "width": 0},
                 "buttons": [{"text": {"translate": "menu.quit", "args": [1, [2]]}, "action": "QUIT", "width": 4},
                             {"id": "b", "text": "Hi", "tooltip": "", "x": "10", "enabled": 1}]}
                """));
        MenuConfig cfg = MenuConfigLoader.getActiveConfig();
        assertTrue(MenuConfigLoader.isCustomMenuActive());
        assertEquals("image", cfg.background.type);
        assertEquals("contain", cfg.background.imageScaleMode);
        assertEquals(0x80102030, cfg.background.overlayColor);
        assertEquals(25.0, cfg.logo.xPercent);
        assertEquals(1, cfg.logo.width);
        MenuConfig.ButtonConfig first = cfg.buttons.get(0);
        assertEquals("button_0", first.id);
        assertEquals("quit", first.action);
        assertEquals("menu.quit", first.text.translateKey);
        assertEquals(java.util.List.of("1"), first.text.args);
        assertEquals(8, first.width);
        MenuConfig.ButtonConfig second = cfg.buttons.get(1);
        assertEquals("Hi", second.text.literal);
        assertTrue(second.tooltip.isEmpty());
        // A quoted number is not a number, so the default stays.
        assertEquals(0, second.x);
        assertNull(MenuConfigLoader.getLastErrorSummary());
    }

    @Test
    void brokenFilesGiveALocatedOrGenericSummaryOnce() throws IOException {
        assertFalse(load("{\n  \"enabled\": true,\n  \"buttons\": [ }\n}"));
        assertFalse(MenuConfigLoader.isCustomMenuActive());
        String summary = MenuConfigLoader.getLastErrorSummary();
        assertTrue(summary.matches("Line 3, Col \\d+ - using vanilla menu"), summary);
        assertEquals(summary, MenuConfigLoader.consumePendingErrorSummary());
        assertNull(MenuConfigLoader.consumePendingErrorSummary());

        assertFalse(load("{\"buttons\": {}}"));
        assertEquals("Invalid JSON - using vanilla menu", MenuConfigLoader.getLastErrorSummary());
        assertFalse(load("{\"buttons\": [1]}"));
        assertEquals("Invalid JSON - using vanilla menu", MenuConfigLoader.getLastErrorSummary());
        assertFalse(load("[]"));
        assertEquals("Line 1, Col 1 - using vanilla menu", MenuConfigLoader.getLastErrorSummary());
    }
}
