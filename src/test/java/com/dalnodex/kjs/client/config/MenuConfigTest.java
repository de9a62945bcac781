/*
 * Tests MenuConfig's rules: anchors and percent positions of the logo, lines and buttons, colour strings,
 * and LocalizedText's choice between a key and a literal.
 */
package com.dalnodex.kjs.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.client.config.MenuConfig.Anchor;
import com.dalnodex.kjs.client.config.MenuConfig.LocalizedText;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;

import org.junit.jupiter.api.Test;

class MenuConfigTest {

    @Test
    void anchorsAndPercentsPlaceLogoLinesAndButtons() {
        // Names are trimmed and matched without regard to case; an unknown name such as "middle",
        // or a blank one, gives the fallback.
        assertEquals(List.of(Anchor.BOTTOM_RIGHT, Anchor.CENTER, Anchor.TOP_LEFT), List.of(Anchor.parse(" bottom_Right ",
                Anchor.CENTER), Anchor.parse("middle", Anchor.CENTER), Anchor.parse(" ", Anchor.TOP_LEFT)));
        // TOP_CENTER takes 401 / 2 = 200 and adds -5 to get 195, BOTTOM_RIGHT takes 400 - 5 = 395,
        // CENTER_LEFT takes 120 + 7 = 127, and BOTTOM_RIGHT takes 240 - 20 = 220.
        assertEquals(List.of(195, 395, 127, 220), List.of(Anchor.TOP_CENTER.resolveX(401, -5),
                Anchor.BOTTOM_RIGHT.resolveX(400, -5), Anchor.CENTER_LEFT.resolveY(240, 7), Anchor.BOTTOM_RIGHT.resolveY(240, -20)));

        MenuConfig.LogoConfig logo = new MenuConfig.LogoConfig();
        MenuConfig.CustomLineConfig line = new MenuConfig.CustomLineConfig();
        MenuConfig.ButtonConfig button = new MenuConfig.ButtonConfig();
        // Default positions: the logo centred at 427 and 30 from the top, a line at 4,4, and a
        // button at the screen centre.
        assertEquals(List.of(427, 30, 4, 4, 427, 240),
                List.of(logo.resolveX(854), logo.resolveY(480), line.resolveX(854), line.resolveY(480),
                        button.resolveX(854), button.resolveY(480)));
        logo.xPercent = line.xPercent = button.xPercent = 25.0;
        logo.yPercent = line.yPercent = button.yPercent = 110.0;
        // Percents are added to the default offsets and are not clamped: 25% of 854 = 213.5, which
        // rounds to 214, plus 4 gives 218 for the line; 110% of 480 = 528, plus 30 gives 558 for
        // the logo.
        assertEquals(List.of(214, 558, 218, 532, 214, 528),
                List.of(logo.resolveX(854), logo.resolveY(480), line.resolveX(854), line.resolveY(480),
                        button.resolveX(854), button.resolveY(480)));
    }

    @Test
    void parsesSixAndEightDigitColoursOrFallsBack() {
        // Six digits take alpha FF when the flag is true and 00 when it is false; surrounding
        // spaces and the '#' are optional, and lowercase digits work.
        assertEquals(0xFFFF0000, MenuConfig.parseColor(" #FF0000 ", 1, true));
        assertEquals(0x00FF0000, MenuConfig.parseColor("ff0000", 1, false));
        // Eight digits keep their own alpha whatever the flag says.
        assertEquals(0xFF000000, MenuConfig.parseColor("#FF000000", 1, false));
        assertEquals(0x0000000A, MenuConfig.parseColor("#0000000a", 1, true));
        // Null, empty, 3-digit and non-hex strings all give the fallback.
        for (String bad : new String[] {null, "", "#FFF", "#GG0000"}) {
            assertEquals(7, MenuConfig.parseColor(bad, 7, true), bad);
        }
    }

    /**
     * Shows the text, whether the component has a key or a literal, and its args.
     */
    private static String show(LocalizedText text) {
        MutableComponent component = (MutableComponent) text.toComponent();
        return component.getString() + (component.getKey() == null ? " literal" : " key") + List.of(component.getArgs());
    }

    @Test
    void localizedTextPrefersAKeyAndCountsOnlyKeyOrLiteralAsText() {
        assertEquals("menu.online key[3]", show(LocalizedText.ofTranslatable("menu.online", List.of("3"))));
        // Null args become an empty list.
        assertEquals("k key[]", show(LocalizedText.ofTranslatable("k", null)));
        // Args alone do not count as text.
        LocalizedText text = LocalizedText.ofLiteral(null);
        text.args = List.of("x");
        assertTrue(text.isEmpty());
        text.literal = "Play";
        // An empty key counts as no key, so the literal is used, and the args are not shown on it.
        text.translateKey = "";
        assertFalse(text.isEmpty());
        assertEquals("Play literal[]", show(text));
        // Once the key is set, it wins over the literal and carries the args.
        text.translateKey = "menu.play";
        assertEquals("menu.play key[x]", show(text));
    }
}
