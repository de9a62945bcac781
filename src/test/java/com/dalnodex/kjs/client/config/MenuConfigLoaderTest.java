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

    /**
     * Makes sure the folders and template copies exist, writes the JSON over the menu file, and
     * returns what reload returns: true when the custom menu is active.
     */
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
        // The type and scale mode are given in mixed case, the overlay in AARRGGBB form, a nested
        // array is mixed in among the args, the widths are below their minimums, and the second
        // button's x is a quoted string.
        assertTrue(load("""
                {"background": {"type": "Image", "image_scale_mode": "CONTAIN", "overlay_color": "#80102030"},
                 "logo": {"x_percent": 25, "width": 0},
                 "buttons": [{"text": {"translate": "menu.quit", "args": [1, [2]]}, "action": "QUIT", "width": 4},
                             {"id": "b", "text": "Hi", "tooltip": "", "x": "10", "enabled": 1}]}
                """));
        MenuConfig cfg = MenuConfigLoader.getActiveConfig();
        assertTrue(MenuConfigLoader.isCustomMenuActive());
        // The type and scale mode strings are lowercased, and so is the action QUIT.
        assertEquals("image", cfg.background.type);
        assertEquals("contain", cfg.background.imageScaleMode);
        assertEquals(0x80102030, cfg.background.overlayColor);
        assertEquals(25.0, cfg.logo.xPercent);
        // A logo width of 0 is raised to 1.
        assertEquals(1, cfg.logo.width);
        MenuConfig.ButtonConfig first = cfg.buttons.get(0);
        // A button with no id is named after its index, so the first button gets "button_0".
        assertEquals("button_0", first.id);
        assertEquals("quit", first.action);
        assertEquals("menu.quit", first.text.translateKey);
        // The nested [2] is dropped and the number 1 is kept as the string "1".
        assertEquals(java.util.List.of("1"), first.text.args);
        // A button width of 4 is raised to 8.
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
        // The pending summary is handed out once and null after that, while getLastErrorSummary
        // keeps returning it.
        assertEquals(summary, MenuConfigLoader.consumePendingErrorSummary());
        assertNull(MenuConfigLoader.consumePendingErrorSummary());

        // This JSON parses but has the wrong shape (buttons as an object, a number as a button),
        // so the summary is the generic one with no line.
        assertFalse(load("{\"buttons\": {}}"));
        assertEquals("Invalid JSON - using vanilla menu", MenuConfigLoader.getLastErrorSummary());
        assertFalse(load("{\"buttons\": [1]}"));
        assertEquals("Invalid JSON - using vanilla menu", MenuConfigLoader.getLastErrorSummary());
        assertFalse(load("[]"));
        assertEquals("Line 1, Col 1 - using vanilla menu", MenuConfigLoader.getLastErrorSummary());

        // A folder in place of the file cannot be read, which gives its own summary.
        Files.delete(MMenuPaths.MENU_DESCRIPTION_FILE);
        Files.createDirectory(MMenuPaths.MENU_DESCRIPTION_FILE);
        assertFalse(MenuConfigLoader.reload());
        assertEquals("Failed to read menu_description.json", MenuConfigLoader.consumePendingErrorSummary());
    }

    @Test
    void mistypedValuesKeepDefaultsAndTextsTakeEveryForm() throws IOException {
        // Every value here has the wrong type or an odd form, so the asserts show which ones keep
        // their defaults and which text forms are accepted.
        assertTrue(load("""
                {"enabled": "false", "background": {"panorama_speed": "2", "image_file": {}},
                 "logo": {"y_percent": "50", "custom_splashes": [1, true, [2], null]},
                 "branding": {"custom_lines": [1, {"text": {"text": "T"}, "color": "#00FF00"}]},
                 "buttons": [{"id": "a", "text": ["x"], "tooltip": null, "text_color": "#00FF00"},
                             {"text": {"translate": "", "text": "Lit"}, "tooltip": 5}, {}]}
                """));
        MenuConfig cfg = MenuConfigLoader.getActiveConfig();
        // String forms of the boolean, the number and the percent are ignored; the object
        // image_file falls back to background.png; the splashes keep only the scalar values 1 and
        // true, turned into strings.
        assertEquals("true 1.0 background.png null [1, true]", cfg.enabled + " " + cfg.background.panoramaSpeed + " "
                + cfg.background.imageFile + " " + cfg.logo.yPercent + " " + cfg.logo.customSplashes);
        MenuConfig.CustomLineConfig line = cfg.branding.customLines.get(0);
        // The number line is skipped, leaving one line; its text comes from the object's "text"
        // field, and its 6-digit colour becomes opaque.
        assertEquals("1 T " + 0xFF00FF00, cfg.branding.customLines.size() + " " + line.text.literal + " " + line.color);
        MenuConfig.ButtonConfig a = cfg.buttons.get(0);
        // A text given as an array falls back to the id "a", a null tooltip stays null, and the
        // 6-digit text colour keeps alpha 0.
        assertEquals("a null " + 0x0000FF00, a.text.literal + " " + a.tooltip + " " + a.textColor);
        // An empty key with a literal gives the literal, the number tooltip becomes "5", and the
        // empty button takes its generated id "button_2" as its text.
        assertEquals("Lit 5 button_2", cfg.buttons.get(1).text.literal + " " + cfg.buttons.get(1).tooltip.literal
                + " " + cfg.buttons.get(2).text.literal);
    }
}
