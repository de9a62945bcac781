/*
 * Tests the title screen jobs through the stand-in client: replacement and error toasts, drawing, buttons,
 * their actions and F5.
 */
package com.dalnodex.kjs.client.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.TestClient;
import com.dalnodex.kjs.client.MMenuClient;
import com.dalnodex.kjs.client.MMenuPaths;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MMenuTitleScreenTest {
    private static Minecraft mc;

    @BeforeAll
    static void makePictures() throws IOException {
        mc = TestClient.start();
        File pictures = MMenuPaths.PICTURES_DIR.toFile();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", new File(pictures, "ts_a.png"));
        ImageIO.write(new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(pictures, "ts_b.png"));
    }

    @AfterAll
    static void deletePictures() throws IOException {
        Files.delete(MMenuPaths.PICTURES_DIR.resolve("ts_a.png"));
        Files.delete(MMenuPaths.PICTURES_DIR.resolve("ts_b.png"));
        // Reloads after the pictures are removed, so later tests do not see them.
        MMenuClient.reloadAll(false);
    }

    @AfterEach
    void restoreDefaultMenu() throws IOException {
        open(null);
    }

    /** Opens a title screen on this menu file (null: the default); returns what was printed. */
    private static String open(String json, String... lines) throws IOException {
        Files.deleteIfExists(MMenuPaths.MENU_DESCRIPTION_FILE);
        if (json != null) {
            Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, json);
        }
        MMenuClient.reloadAll(false);
        return TestClient.run("leave") + TestClient.run(lines);
    }

    /**
     * Each part must appear somewhere in the output, and a failure names the missing part.
     */
    private static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part);
        }
    }

    @Test
    void replacesOnlyWhenEnabledAndToastsAnErrorOnce() throws IOException {
        // An empty object keeps enabled at its default, so the custom screen replaces the vanilla
        // one.
        assertTrue(open("{}").endsWith("[SCREEN] MMenuTitleScreen\n"));
        assertEquals("[SCREEN] TitleScreen\n", open("{\"enabled\": false}"));
        // In {"buttons": [} the brace is at column 14; the error is toasted, then the vanilla
        // screen is used.
        assertEquals("[TOAST] M-Menu JSON Error: Line 1, Col 14 - using vanilla menu\n[SCREEN] TitleScreen\n",
                open("{\"buttons\": [}"));
        // Leaving again prints no toast, because the summary has already been shown once.
        assertEquals("[SCREEN] TitleScreen\n", TestClient.run("leave"));
    }

    @Test
    void drawsBackgroundLogoSplashBrandingAndLines() throws IOException {
        // %s takes the scale mode, so one menu can be drawn in the cover, contain and stretch
        // modes.
        String menu = """
                {"background": {"type": "image", "image_file": "ts_a.png", "image_scale_mode": "%s", "overlay_color": "#40000000"},
                 "logo": {"custom_image": "ts_b.png", "y": 5, "width": 120, "height": 24, "custom_splashes": ["Hi"]},
                 "branding": {"forge_branding_align": "right", "custom_lines": [{"text": {"translate": "my.key"},
                   "anchor": "bottom_right", "x": -4, "y": -30, "align": "right", "color": "#FF0000", "shadow": false},
                   {"text": "Mid", "x_percent": 50, "y_percent": 50, "align": "center"}]}}""";
        // Cover fills 854 x 480 by cropping the image's width to 100 x 854 / 480 = 177.9, which is
        // 178, starting at u = (200 - 177.9) / 2 = 11. The logo is centred at (854 - 120) / 2 =
        // 367. The right-aligned key line ends at 854 - 4 = 850, at y 480 - 30 = 450. "Mid" is
        // centred on 427 + 4 and drawn at 240 + 4, the line's default offsets.
        has(open(menu.formatted("cover"), "render"), "ts_a.png at 0,0 size 854x480 uv 11.0,0.0 region 178x100",
                "fill 0,0 to 854,480 #40000000", "ts_b.png at 367,5 size 120x24", "\"Hi\" at 511,62 #FFFFFF00",
                "\"Minecraft 1.20.1\" at 756,459", "Copyright Mojang AB. Do not distribute!\" at 618,470",
                "\"my.key\" at 814,450 #FFFF0000\n", "\"Mid\" at 422,244 #FFFFFFFF shadow");
        // Contain fills the screen with opaque black, then fits the image to 854 x 427, placed at
        // y (480 - 427) / 2 = 26.
        has(open(menu.formatted("contain"), "render"), "fill 0,0 to 854,480 #FF000000",
                "ts_a.png at 0,26 size 854x427 uv 0.0,0.0 region 200x100");
        has(open(menu.formatted("stretch"), "render"), "ts_a.png at 0,0 size 854x480 uv 0.0,0.0 region 200x100");

        // A 6-digit overlay has alpha 0, so no fill is drawn; the logo is centred on 25% of 854,
        // which is 214, so 214 - 128 = 86, and its y is 10% of 480 plus the default 30, giving 78.
        String out = open("""
                {"background": {"overlay_color": "#000000"}, "logo": {"x_percent": 25, "y_percent": 10},
                 "branding": {"show_copyright": false}}""", "render");
        has(out, "minecraft.png at 86,78 size 256x44");
        assertFalse(out.contains("fill") || out.contains("Copyright"));
    }

    @Test
    void drawsButtonsWithTheirPlaceLabelTexturesColoursAndTooltip() throws IOException {
        String out = open("""
                {"buttons": [{"text": "Play", "x_percent": 10, "y_percent": 20, "width": 100, "texture": "ts_b.png",
                  "hover_texture": "ts_a.png", "text_color": "#00FF00", "hover_text_color": "#0000FF", "tooltip": "Go"},
                 {"text": {"translate": "menu.online"}, "anchor": "bottom_left", "x": 5, "y": -25, "width": 4,
                  "texture": "ts_b.png", "hover_texture": "none.png"},
                 {"id": "plain", "anchor": "top_left", "y": 200, "texture": "none.png"}]}""", "render");
        // The first button's left edge is 10% of 854, rounded to 85, its top is 20% of 480 = 96,
        // and its label sits 6 below. A missing texture file falls back to widgets.png at the
        // default width of 200.
        has(out, "ts_b.png at 85,96 size 100x20", "\"Play\" at 123,102 #FF00FF00", "widgets.png at 0,200 size 200x20",
                "\"plain\" at 85,206");
        // With the pointer at 90,100 the first button shows its hover texture, its hover text
        // colour and its tooltip.
        has(TestClient.run("render 90 100"), "ts_a.png at 85,96", "\"Play\" at 123,102 #FF0000FF", "\"Go\" at 102,88");
        // The second button sits at 480 - 25 = 455 and its width of 4 is raised to 8; a missing
        // hover texture keeps the normal one, and the wider label starts left of the screen edge.
        has(TestClient.run("render 6 460"), "ts_b.png at 5,455 size 8x20", "\"menu.online\" at -24,461 #FFFFFFA0");
    }

    @Test
    void eachActionDoesItsWork() throws Exception {
        // Actions are given in both cases and values with spaces around them; "fly" is unknown and
        // "B" has a blank URL.
        open("""
                {"buttons": [{"id": "S", "action": "singleplayer"}, {"id": "M", "action": "multiplayer"}, {"id": "R", "action": "realms"},
                 {"id": "Mo", "action": "mods"}, {"id": "O", "action": "options"}, {"id": "L", "action": "language"},
                 {"id": "A", "action": "accessibility"}, {"id": "U", "action": "open_url", "action_value": " https://example.org/x "},
                 {"id": "My Server", "action": "connect_server", "action_value": " play.example.org:25570 "},
                 {"id": "X", "action": "fly"}, {"id": "B", "action": "open_url", "action_value": " "},
                 {"id": "Q", "action": "QUIT"}, {"id": "Re", "action": "reload_menu"}]}""");
        String[] opens = {"S", "SelectWorldScreen", "M", "JoinMultiplayerScreen", "R", "RealmsMainScreen", "Mo",
                "ModListScreen", "O", "OptionsScreen", "L", "LanguageSelectScreen", "A", "AccessibilityOptionsScreen"};
        for (int i = 0; i < opens.length; i += 2) {
            Screen menu = mc.f_91080_;
            assertEquals("[SCREEN] " + opens[i + 1] + "\n", TestClient.run("click " + opens[i]));
            // Every field of type Screen on the opened screen must hold the menu, so going back
            // from that screen returns to it.
            for (Field field : mc.f_91080_.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                assertTrue(field.getType() != Screen.class || field.get(mc.f_91080_) == menu, opens[i + 1]);
            }
            TestClient.run("leave");
        }

        Screen menu = mc.f_91080_;
        // The link asks for confirmation first; "gui.no" goes back without opening anything, while
        // "gui.yes" opens the trimmed URI.
        assertEquals("[SCREEN] ConfirmLinkScreen\n[SCREEN] MMenuTitleScreen\n", TestClient.run("click U", "click gui.no"));
        assertEquals("[SCREEN] ConfirmLinkScreen\n[URI] https://example.org/x\n[SCREEN] MMenuTitleScreen\n",
                TestClient.run("click U", "click gui.yes"));
        assertSame(menu, mc.f_91080_);
        // An unknown action and a blank URL do nothing and print nothing.
        assertEquals("", TestClient.run("click X", "click B"));
        // The button id becomes the server name and the address is trimmed.
        assertEquals("[SCREEN] ConnectScreen\n[CONNECT] My Server play.example.org:25570\n", TestClient.run("click My Server"));
        TestClient.run("leave");
        try {
            // Quitting stops the client; the finally block sets running back so later tests can
            // keep using it.
            assertEquals("[STOP]\n", TestClient.run("click Q"));
        } finally {
            mc.running = true;
        }
        // reload_menu reads the file again when clicked, so disabling it here shows a reload toast
        // and then the vanilla screen.
        Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, "{\"enabled\": false}");
        String out = TestClient.run("click Re");
        assertTrue(out.startsWith("[TOAST] M-Menu Reloaded: ") && out.endsWith("[SCREEN] TitleScreen\n"), out);
    }

    @Test
    void f5ReloadsAsTheFileSays() throws IOException {
        open("{}");
        Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, "{\"buttons\": [{\"text\": \"New\"}]}");
        // Key 294 is GLFW's F5; it reloads the changed file and reopens the custom screen with the
        // New button.
        assertTrue(TestClient.run("key 294", "click New").endsWith("[SCREEN] MMenuTitleScreen\n"));
        Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, "{\"buttons\": [1]}");
        // A broken file on F5 toasts once and falls back to vanilla; leaving afterwards shows the
        // vanilla screen with no second toast.
        assertEquals("[TOAST] M-Menu JSON Error: Invalid JSON - using vanilla menu\n[SCREEN] TitleScreen\n[SCREEN] TitleScreen\n",
                TestClient.run("key 294", "leave"));
    }
}
