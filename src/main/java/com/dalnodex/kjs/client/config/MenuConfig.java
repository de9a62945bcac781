/*
 * Holds the parsed menu description as plain mutable objects whose field defaults apply when a
 * JSON key is absent: background, logo, branding and an ordered list of buttons. The logo, custom
 * text lines and buttons all find their screen position the same way. When a percent is set, they
 * use that percentage of the screen plus a pixel offset; otherwise they use a nine-point anchor
 * plus the offset. LocalizedText holds either a literal or a translation key with arguments and
 * turns into a Component on request. parseColor converts hex strings into packed ints.
 * MenuConfigLoader fills these objects; they do no validation of their own.
 */
package com.dalnodex.kjs.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Typed configuration model for menu_description.json.
 * Supports percent-based positioning, anchor-based alignment, and per-button textures.
 */
public final class MenuConfig {

    // -------------------------------------------------------------------------
    // Anchor enum – 9-point alignment system
    // -------------------------------------------------------------------------

    public enum Anchor {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        CENTER_LEFT, CENTER, CENTER_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT;

        /**
         * Matching is case-insensitive on the trimmed name, so " bottom_right " gives
         * BOTTOM_RIGHT. Null, blank or unknown names such as "middle" return the fallback instead
         * of throwing.
         */
        public static Anchor parse(String value, Anchor fallback) {
            if (value == null || value.isBlank()) return fallback;
            try {
                return Anchor.valueOf(value.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }

        /**
         * Returns the anchor's reference x plus the offset and does not allow for the element's
         * own width. A CENTER anchor with offset 0 gives 200 on a 400- or 401-pixel screen,
         * because of integer division. Right anchors give screenWidth plus the offset, so they
         * need a negative offset to stay on screen.
         */
        public int resolveX(int screenWidth, int offsetX) {
            // The switch expression covers all nine constants with no default, so adding a
            // constant will not compile until every such switch handles it.
            return switch (this) {
                case TOP_LEFT, CENTER_LEFT, BOTTOM_LEFT    -> offsetX;
                case TOP_CENTER, CENTER, BOTTOM_CENTER     -> screenWidth / 2 + offsetX;
                case TOP_RIGHT, CENTER_RIGHT, BOTTOM_RIGHT -> screenWidth + offsetX;
            };
        }

        /**
         * Vertical counterpart of resolveX. For example, BOTTOM_LEFT with offset -20 on a
         * 240-pixel screen yields 220.
         */
        public int resolveY(int screenHeight, int offsetY) {
            return switch (this) {
                case TOP_LEFT, TOP_CENTER, TOP_RIGHT       -> offsetY;
                case CENTER_LEFT, CENTER, CENTER_RIGHT     -> screenHeight / 2 + offsetY;
                case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> screenHeight + offsetY;
            };
        }
    }

    /** Global on/off switch. */
    public boolean enabled = true;

    /** Panorama/image background settings. */
    public BackgroundConfig background = new BackgroundConfig();

    /** Logo configuration. */
    public LogoConfig logo = new LogoConfig();

    /** Branding, copyright and custom text line settings. */
    public BrandingConfig branding = new BrandingConfig();

    /** Ordered list of top-level buttons. */
    public List<ButtonConfig> buttons = new ArrayList<>();

    // -------------------------------------------------------------------------
    // Sub-configs
    // -------------------------------------------------------------------------

    public static final class BackgroundConfig {
        /** "panorama" or "image" */
        public String type = "panorama";
        /** Auto-rotation speed for panorama. */
        public float panoramaSpeed = 1.0f;
        /** Image filename for image mode. */
        public String imageFile = "background.png";
        /** How the image is scaled. */
        public String imageScaleMode = "cover";
        /** Overlay tint drawn over the background (ARGB, default transparent). */
        public int overlayColor = 0x00000000;
        /** When true, the custom background is also applied to other menus. */
        public boolean applyToOtherMenus = true;
        /** Overlay tint for other menus (ARGB, default: semi-transparent black
         *  0x77000000). */
        public int otherMenusOverlayColor = 0x77000000;
    }

    /**
     * Logo placement and content. The loader clamps width and height to at least 1 pixel.
     */
    public static final class LogoConfig {
        public boolean show = true;
        /** Filename of a custom logo image. Empty = no custom image. */
        public String customImage = "";
        /** Anchor point for logo alignment. */
        public Anchor anchor = Anchor.TOP_CENTER;
        /** X percent (0-100) of screen width. Null = use anchor offset only. */
        public Double xPercent = null;
        /** Y percent (0-100) of screen height. Null = use anchor offset only. */
        public Double yPercent = null;
        /** Pixel offset applied on top of anchor/percent position. */
        public int x = 0;
        /**
         * With the default TOP_CENTER anchor, this offset puts the logo's reference point 30
         * pixels below the top edge.
         */
        public int y = 30;
        public int width = 274;
        public int height = 44;
        /** Whether to show the splash text. */
        public boolean showSplash = true;
        /** Custom splash messages. */
        public List<String> customSplashes = new ArrayList<>();

        /**
         * A set xPercent overrides the anchor entirely. The percent becomes a float fraction, is
         * multiplied by the width and rounded, then the offset is added: 25 percent of 854 is
         * 213.5, which rounds to 214. Percents are not clamped, so values outside 0 to 100 land
         * off screen.
         */
        public int resolveX(int screenWidth) {
            if (xPercent != null) {
                return Math.round(screenWidth * (float)(xPercent / 100.0)) + x;
            }
            return anchor.resolveX(screenWidth, x);
        }

        /**
         * Same rule vertically. For example, yPercent 10 on a 480-pixel screen gives 48, plus the
         * default y of 30, for 78.
         */
        public int resolveY(int screenHeight) {
            if (yPercent != null) {
                return Math.round(screenHeight * (float)(yPercent / 100.0)) + y;
            }
            return anchor.resolveY(screenHeight, y);
        }
    }

    public static final class BrandingConfig {
        /** Show the Forge branding text. */
        public boolean showForgeBranding = true;
        /** Alignment of the Forge branding text: "left", "center", "right". */
        public String forgeBrandingAlign = "left";
        /** Show the copyright line. */
        public boolean showCopyright = true;
        /** Custom text lines: each entry has a LocalizedText, anchor, position, color, and shadow.
         *  JSON supports: {@code "text": "plain string"} or
         *  {@code "text": {"translate": "key", "args": ["arg1","arg2"]}}
         */
        public List<CustomLineConfig> customLines = new ArrayList<>();
    }

    /**
     * One extra text line. Its defaults place it 4 pixels in from the top-left anchor, in opaque
     * white with a shadow.
     */
    public static final class CustomLineConfig {
        /**
         * Starts as an empty literal rather than null, so toComponent and isEmpty can be called
         * without a null check.
         */
        public LocalizedText text = LocalizedText.ofLiteral("");
        public Anchor anchor = Anchor.TOP_LEFT;
        public Double xPercent = null;
        public Double yPercent = null;
        public int x = 4;
        public int y = 4;
        /** ARGB text color. Default white: 0xFFFFFFFF */
        public int color = 0xFFFFFFFF;
        public boolean shadow = true;
        /** Alignment: "left", "center", "right". */
        public String align = "left";

        /**
         * Same percent-or-anchor rule as the logo. For example, yPercent 100 on a 480-pixel screen
         * with y -12 gives 468.
         */
        public int resolveX(int screenWidth) {
            if (xPercent != null) {
                return Math.round(screenWidth * (float)(xPercent / 100.0)) + x;
            }
            return anchor.resolveX(screenWidth, x);
        }

        public int resolveY(int screenHeight) {
            if (yPercent != null) {
                return Math.round(screenHeight * (float)(yPercent / 100.0)) + y;
            }
            return anchor.resolveY(screenHeight, y);
        }
    }

    /**
     * One menu button. The loader lower-cases its action and clamps width and height to at least 8
     * pixels.
     */
    public static final class ButtonConfig {
        /** Button identifier; also used as the fallback label. */
        public String id = "";
        /** Localized button label. */
        public LocalizedText text = LocalizedText.ofLiteral("");
        /** Localized tooltip (hover). Null = no tooltip. */
        public LocalizedText tooltip = null;
        /** Action to perform when the button is clicked. */
        public String action = "";
        /** Extra data for the action (e.g. URL for open_url). */
        public String actionValue = "";
        /** Anchor point for alignment. Default = CENTER. */
        public Anchor anchor = Anchor.CENTER;
        /** X percent (0-100). Null = use anchor + x offset only. */
        public Double xPercent = null;
        /** Y percent (0-100). Null = use anchor + y offset only. */
        public Double yPercent = null;
        /** Pixel offset from x position (position or percent base). */
        public int x = 0;
        /** Pixel offset from y position. */
        public int y = 0;
        /** Button width in pixels. */
        public int width = 200;
        /** Button height in pixels. */
        public int height = 20;
        /** Texture path for the normal state. */
        public String texture = "";
        /** Texture path for the hover state. */
        public String hoverTexture = "";
        /** Text color (RGB, or ARGB when an alpha channel is given). */
        public int textColor = 0xFFFFFF;
        /** Hover text color (RGB, or ARGB when an alpha channel is given). */
        public int hoverTextColor = 0xFFFFA0;

        /**
         * The result subtracts no part of the width. A caller who wants the button's middle on the
         * anchor must fold half the width into x, for example -100 for the default width of 200.
         */
        public int resolveX(int screenWidth) {
            if (xPercent != null) {
                return Math.round(screenWidth * (float)(xPercent / 100.0)) + x;
            }
            return anchor.resolveX(screenWidth, x);
        }

        /**
         * Same rule vertically. For example, yPercent 50 on a 240-pixel screen gives 120 plus y.
         */
        public int resolveY(int screenHeight) {
            if (yPercent != null) {
                return Math.round(screenHeight * (float)(yPercent / 100.0)) + y;
            }
            return anchor.resolveY(screenHeight, y);
        }
    }

    // -------------------------------------------------------------------------
    // LocalizedText – supports literal strings AND translatable keys
    // -------------------------------------------------------------------------

    /**
     * Represents text that can be either a literal string or a translatable key with args.
     * JSON representation:
     * <ul>
     *   <li>Plain string: {@code "Singleplayer"} → literal</li>
     *   <li>Object: {@code {"translate":"menu.singleplayer"}} → translatable</li>
     *   <li>Object with args: {@code {"translate":"menu.online","args":["3"]}} → translatable</li>
     * </ul>
     */
    public static final class LocalizedText {
        /** Raw literal string (used when translateKey is null or empty). */
        public String literal;
        /** Minecraft translate key (e.g. "menu.singleplayer"). Null = use literal. */
        public String translateKey;
        /** Optional translation arguments. */
        public List<String> args = new ArrayList<>();

        /**
         * A null argument becomes an empty literal, so objects built here always have a non-null
         * literal and a null translateKey.
         */
        public static LocalizedText ofLiteral(String text) {
            LocalizedText t = new LocalizedText();
            t.literal = text != null ? text : "";
            return t;
        }

        /**
         * The given list is stored as is, not copied, so later changes to it show up in
         * toComponent. A null list keeps the new empty list.
         */
        public static LocalizedText ofTranslatable(String key, List<String> args) {
            LocalizedText t = new LocalizedText();
            t.translateKey = key;
            if (args != null) t.args = args;
            return t;
        }

        /** Resolves to a translatable {@link Component} when a key is set, otherwise to a literal one. */
        public Component toComponent() {
            // A key takes priority over a literal, so an object holding both resolves to the key.
            // An empty key counts as absent.
            if (translateKey != null && !translateKey.isEmpty()) {
                // The single-argument factory is used only when there are no args; otherwise the
                // strings are passed on as an Object array.
                if (args != null && !args.isEmpty()) {
                    return Component.m_237110_(translateKey, args.toArray());
                }
                return Component.m_237115_(translateKey);
            }
            // A null literal becomes empty text, so this branch never passes null on.
            return Component.m_237113_(literal != null ? literal : "");
        }

        /** Returns true when this text is empty/null. */
        public boolean isEmpty() {
            // Args alone never make the text non-empty; only a non-empty key or literal does.
            return (translateKey == null || translateKey.isEmpty())
                    && (literal == null || literal.isEmpty());
        }
    }

    // -------------------------------------------------------------------------
    // Color parsing helper
    // -------------------------------------------------------------------------

    public static int parseColor(String hex, int fallback, boolean defaultOpaque) {
        // Accepts an optional leading '#' followed by exactly 6 or 8 hex digits. Any other length,
        // blank input or a non-hex character returns the fallback.
        if (hex == null || hex.isBlank()) return fallback;
        String clean = hex.trim();
        if (clean.startsWith("#")) clean = clean.substring(1);
        try {
            if (clean.length() == 6) {
                // Six digits are RGB. defaultOpaque adds a full alpha byte, so "#FFFFA0" gives
                // 0xFFFFFFA0 when true and 0x00FFFFA0 when false.
                int rgb = Integer.parseInt(clean, 16) & 0xFFFFFF;
                return defaultOpaque ? (0xFF000000 | rgb) : rgb;
            }
            if (clean.length() == 8) {
                // Eight digits are read as AARRGGBB. Parsing as a long lets values with the top
                // bit set, such as "FF000000", parse before the cast wraps them to a negative int;
                // Integer.parseInt would reject them.
                return (int) Long.parseLong(clean, 16);
            }
        } catch (NumberFormatException ignored) {
        }
        return fallback;
    }
}
