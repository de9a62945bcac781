/*
 * Reads the menu description file, parses it into a MenuConfig and publishes the result in a
 * static field that the UI reads without locking. reload is the only writer. Every outcome sets
 * the active config, an error summary and a pending-toast flag. Any failure clears the active
 * config, so isCustomMenuActive reports false. The error message is searched for a line and column
 * so the summary can point at the fault. Parsing maps snake_case keys onto MenuConfig fields
 * through typed getters that fall back to defaults for missing or mistyped values. Only a
 * non-array buttons value or a non-object button entry aborts the load.
 */
package com.dalnodex.kjs.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.MMenuPaths;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads menu_description.json from disk, validates it, and keeps the active
 * configuration available to the client UI layer.
 */
public final class MenuConfigLoader {

    /**
     * Finds the "line N column M" text found in Gson syntax error messages, case-insensitively. It
     * also matches the message this class throws for a root that is not an object.
     */
    private static final Pattern LINE_COL_PATTERN = Pattern.compile(
            "line\\s+(\\d+)\\s+column\\s+(\\d+)",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Used only to log a warning. A button with an action outside this set is still added to the
     * config.
     */
    private static final Set<String> VALID_ACTIONS = Set.of(
            "singleplayer",
            "multiplayer",
            "mods",
            "options",
            "language",
            "accessibility",
            "realms",
            "quit",
            "open_url",
            "connect_server",
            "reload_menu"
    );

    /**
     * volatile so that a reload on one thread is visible to readers on other threads. The three
     * fields are written one at a time, not as a unit.
     */
    private static volatile MenuConfig activeConfig = null;
    private static volatile String lastErrorSummary = null;
    /**
     * Marks a summary that has not yet been handed out. consumePendingErrorSummary clears it, so
     * each failure is reported once.
     */
    private static volatile boolean errorToastPending = false;

    private MenuConfigLoader() {
    }

    public static MenuConfig getActiveConfig() {
        return activeConfig;
    }

    public static boolean isCustomMenuActive() {
        // Reading the volatile field once into a local keeps the null check and the enabled check
        // on the same object, even if reload replaces it in between.
        final MenuConfig cfg = activeConfig;
        return cfg != null && cfg.enabled;
    }

    /**
     * Returns true when the user opted to apply the M-Menu custom background
     * to other menus via the {@code apply_to_other_menus} flag in the
     * {@code background} block.
     */
    public static boolean shouldApplyToOtherMenus() {
        final MenuConfig cfg = activeConfig;
        return cfg != null && cfg.enabled && cfg.background != null
                && cfg.background.applyToOtherMenus;
    }

    /**
     * Clears the flag before returning, so a second call returns null until the next failed
     * reload. After a successful reload the flag is already false and null is returned.
     */
    public static String consumePendingErrorSummary() {
        if (!errorToastPending) return null;
        errorToastPending = false;
        return lastErrorSummary;
    }

    /**
     * Unlike consumePendingErrorSummary, this leaves the pending flag alone. It returns null after
     * a successful reload.
     */
    public static String getLastErrorSummary() {
        return lastErrorSummary;
    }

    /**
     * synchronized so two reloads cannot interleave their writes to the three fields. Returns true
     * only when a config was parsed and published.
     */
    public static synchronized boolean reload() {
        // Runs before the existence check, which still fails the load if the file is absent
        // afterwards.
        MMenuPaths.ensureDefaultFilesExist();

        if (!Files.exists(MMenuPaths.MENU_DESCRIPTION_FILE)) {
            activeConfig = null;
            lastErrorSummary = "menu_description.json not found";
            errorToastPending = true;
            MMenuMod.LOGGER.error("[M-Menu] Could not find {}. Falling back to vanilla Title Screen.",
                    MMenuPaths.MENU_DESCRIPTION_FILE);
            return false;
        }

        final String raw;
        try {
            // Reading the whole file into a string first keeps read failures separate from parse
            // failures, each with its own summary.
            raw = Files.readString(MMenuPaths.MENU_DESCRIPTION_FILE, StandardCharsets.UTF_8);
        } catch (IOException e) {
            activeConfig = null;
            lastErrorSummary = "Failed to read menu_description.json";
            errorToastPending = true;
            MMenuMod.LOGGER.error("[M-Menu] Failed to read {}. Falling back to vanilla Title Screen.",
                    MMenuPaths.MENU_DESCRIPTION_FILE, e);
            return false;
        }

        try {
            final JsonReader reader = new JsonReader(new StringReader(raw));
            reader.setLenient(false);
            // The element adapter keeps the reader strict; JsonParser.parseReader would make it
            // lenient. peek then refuses trailing text after the root value.
            final JsonElement rootElement = new Gson().getAdapter(JsonElement.class).read(reader);
            reader.peek();
            if (rootElement == null || !rootElement.isJsonObject()) {
                throw new IllegalArgumentException("Root element must be a JSON object at line 1 column 1");
            }

            final MenuConfig parsed = parseRoot(rootElement.getAsJsonObject());
            // Published only after parseRoot has finished, so readers never see a half-filled
            // config.
            activeConfig = parsed;
            lastErrorSummary = null;
            errorToastPending = false;
            MMenuMod.LOGGER.info("[M-Menu] Loaded menu_description.json successfully ({} buttons, background={}).",
                    parsed.buttons.size(), parsed.background.type);
            return true;
        } catch (Exception e) {
            activeConfig = null;
            // Some exceptions carry no message. The simple class name is used instead, so
            // extractLocation and the log always get text.
            final String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            final String location = extractLocation(message);
            lastErrorSummary = location != null
                    ? location + " - using vanilla menu"
                    : "Invalid JSON - using vanilla menu";
            errorToastPending = true;
            MMenuMod.LOGGER.error("[M-Menu] Failed to parse {} ({}). Falling back to vanilla Title Screen. Details: {}",
                    MMenuPaths.MENU_DESCRIPTION_FILE, location != null ? location : "unknown location", message);
            return false;
        }
    }

    /**
     * Uses find, so the first match anywhere in the message counts. The two groups hold only the
     * digits.
     */
    private static String extractLocation(String message) {
        if (message == null) return null;
        final Matcher m = LINE_COL_PATTERN.matcher(message);
        if (m.find()) {
            return "Line " + m.group(1) + ", Col " + m.group(2);
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Parsing
    // -------------------------------------------------------------------------

    private static MenuConfig parseRoot(JsonObject root) {
        // Starts from field defaults, so any block that is absent or not an object keeps all of
        // its defaults.
        final MenuConfig cfg = new MenuConfig();
        cfg.enabled = getBool(root, "enabled", true);

        // Background
        if (root.has("background") && root.get("background").isJsonObject()) {
            final JsonObject bg = root.getAsJsonObject("background");
            // Type and scale mode are lower-cased so "Image" matches "image". The image file name
            // is kept exactly as written.
            cfg.background.type = getString(bg, "type", "panorama").toLowerCase(Locale.ROOT);
            cfg.background.panoramaSpeed = getFloat(bg, "panorama_speed", 1.0f);
            cfg.background.imageFile = getString(bg, "image_file", "background.png");
            cfg.background.imageScaleMode = getString(bg, "image_scale_mode", "cover").toLowerCase(Locale.ROOT);
            // Both overlays are parsed without forcing opacity, so six digits such as "#000000"
            // give alpha 0. Eight digits set the alpha explicitly.
            cfg.background.overlayColor = MenuConfig.parseColor(
                    getString(bg, "overlay_color", "#00000000"), 0x00000000, false);
            cfg.background.applyToOtherMenus = getBool(bg, "apply_to_other_menus", true);
            cfg.background.otherMenusOverlayColor = MenuConfig.parseColor(
                    getString(bg, "other_menus_overlay_color", "#77000000"), 0x77000000, false);
        }

        // Logo
        if (root.has("logo") && root.get("logo").isJsonObject()) {
            final JsonObject logo = root.getAsJsonObject("logo");
            cfg.logo.show = getBool(logo, "show", true);
            cfg.logo.customImage = getString(logo, "custom_image", "");
            // An unknown or misspelled anchor falls back to TOP_CENTER rather than failing the
            // load.
            cfg.logo.anchor = MenuConfig.Anchor.parse(getString(logo, "anchor", "top_center"), MenuConfig.Anchor.TOP_CENTER);
            // A percent stays null unless the key holds a JSON number, so the string "50" leaves
            // anchor positioning in effect.
            cfg.logo.xPercent = getNullableDouble(logo, "x_percent");
            cfg.logo.yPercent = getNullableDouble(logo, "y_percent");
            cfg.logo.x = getInt(logo, "x", 0);
            cfg.logo.y = getInt(logo, "y", 30);
            // Width and height are clamped to at least 1, so 0 or -5 become 1.
            cfg.logo.width = Math.max(1, getInt(logo, "width", 274));
            cfg.logo.height = Math.max(1, getInt(logo, "height", 44));
            cfg.logo.showSplash = getBool(logo, "show_splash", true);
            if (logo.has("custom_splashes") && logo.get("custom_splashes").isJsonArray()) {
                for (JsonElement el : logo.getAsJsonArray("custom_splashes")) {
                    // Nested arrays and objects are skipped. Numbers and booleans are kept in
                    // their text form.
                    if (el.isJsonPrimitive()) cfg.logo.customSplashes.add(el.getAsString());
                }
            }
        }

        // Branding
        if (root.has("branding") && root.get("branding").isJsonObject()) {
            final JsonObject branding = root.getAsJsonObject("branding");
            cfg.branding.showForgeBranding = getBool(branding, "show_forge_branding", true);
            cfg.branding.forgeBrandingAlign = getString(branding, "forge_branding_align", "left").toLowerCase(Locale.ROOT);
            cfg.branding.showCopyright = getBool(branding, "show_copyright", true);
            if (branding.has("custom_lines") && branding.get("custom_lines").isJsonArray()) {
                for (JsonElement el : branding.getAsJsonArray("custom_lines")) {
                    // Non-object entries are skipped silently, unlike button entries, which abort
                    // the load.
                    if (!el.isJsonObject()) continue;
                    final JsonObject obj = el.getAsJsonObject();
                    final MenuConfig.CustomLineConfig line = new MenuConfig.CustomLineConfig();
                    line.text = parseLocalizedText(obj.get("text"), "");
                    line.anchor = MenuConfig.Anchor.parse(getString(obj, "anchor", "top_left"), MenuConfig.Anchor.TOP_LEFT);
                    line.xPercent = getNullableDouble(obj, "x_percent");
                    line.yPercent = getNullableDouble(obj, "y_percent");
                    line.x = getInt(obj, "x", 4);
                    line.y = getInt(obj, "y", 4);
                    // Custom line colors are forced opaque when given as six digits, so "#FF0000"
                    // becomes 0xFFFF0000.
                    line.color = MenuConfig.parseColor(getString(obj, "color", "#FFFFFF"), 0xFFFFFFFF, true);
                    line.shadow = getBool(obj, "shadow", true);
                    line.align = getString(obj, "align", "left").toLowerCase(Locale.ROOT);
                    cfg.branding.customLines.add(line);
                }
            }
        }

        // Buttons
        if (root.has("buttons")) {
            // A missing buttons key leaves the list empty. A present key that is not an array
            // throws with no line and column, so the summary reads "Invalid JSON - using vanilla
            // menu".
            if (!root.get("buttons").isJsonArray()) {
                throw new IllegalArgumentException("'buttons' must be a JSON array");
            }
            final JsonArray arr = root.getAsJsonArray("buttons");
            for (int i = 0; i < arr.size(); i++) {
                final JsonElement el = arr.get(i);
                if (!el.isJsonObject()) {
                    // One malformed entry fails the whole file instead of dropping only that
                    // button.
                    throw new IllegalArgumentException("Button entry at index " + i + " must be a JSON object");
                }
                final JsonObject obj = el.getAsJsonObject();
                final MenuConfig.ButtonConfig btn = new MenuConfig.ButtonConfig();
                // The default id uses the array index, so an unnamed third button is "button_2".
                // The id is also the label fallback when text is missing.
                btn.id = getString(obj, "id", "button_" + i);
                // Lower-cased before validation, so "Open_URL" matches "open_url". A missing
                // action is the empty string, which always triggers the warning.
                btn.action = getString(obj, "action", "").toLowerCase(Locale.ROOT);
                if (!VALID_ACTIONS.contains(btn.action)) {
                    MMenuMod.LOGGER.warn("[M-Menu] Button '{}' has unknown action '{}' (will be inert).",
                            btn.id, btn.action);
                }
                btn.actionValue = getString(obj, "action_value", "");
                btn.text = parseLocalizedText(obj.get("text"), btn.id);
                // An explicit JSON null counts as absent and leaves tooltip null. Any other value,
                // even an empty string, creates a tooltip object.
                if (obj.has("tooltip") && !obj.get("tooltip").isJsonNull()) {
                    btn.tooltip = parseLocalizedText(obj.get("tooltip"), "");
                }
                btn.anchor = MenuConfig.Anchor.parse(getString(obj, "anchor", "center"), MenuConfig.Anchor.CENTER);
                btn.xPercent = getNullableDouble(obj, "x_percent");
                btn.yPercent = getNullableDouble(obj, "y_percent");
                btn.x = getInt(obj, "x", 0);
                btn.y = getInt(obj, "y", 0);
                // Buttons are clamped to at least 8 pixels each way, a larger floor than the
                // logo's 1.
                btn.width = Math.max(8, getInt(obj, "width", 200));
                btn.height = Math.max(8, getInt(obj, "height", 20));
                btn.texture = getString(obj, "texture", "");
                btn.hoverTexture = getString(obj, "hover_texture", "");
                // Six-digit button colors keep alpha 0, which matches the RGB-only defaults
                // 0xFFFFFF and 0xFFFFA0.
                btn.textColor = MenuConfig.parseColor(getString(obj, "text_color", "#FFFFFF"), 0xFFFFFF, false);
                btn.hoverTextColor = MenuConfig.parseColor(getString(obj, "hover_text_color", "#FFFFA0"), 0xFFFFA0, false);
                cfg.buttons.add(btn);
            }
        }

        return cfg;
    }

    /**
     * Parses a JSON element into a {@link MenuConfig.LocalizedText}.
     * Supports plain strings and {@code {"translate":"key","args":[...]}} objects.
     */
    private static MenuConfig.LocalizedText parseLocalizedText(JsonElement el, String fallback) {
        // A missing or JSON-null element gives the caller's fallback as a literal.
        if (el == null || el.isJsonNull()) {
            return MenuConfig.LocalizedText.ofLiteral(fallback);
        }
        if (el.isJsonPrimitive()) {
            // Any primitive becomes a literal in its text form, so 42 gives "42" and true gives
            // "true".
            return MenuConfig.LocalizedText.ofLiteral(el.getAsString());
        }
        if (el.isJsonObject()) {
            final JsonObject obj = el.getAsJsonObject();
            final String translate = getString(obj, "translate", "");
            // An empty or missing translate falls through to the literal branch instead of
            // creating an empty key.
            if (!translate.isEmpty()) {
                final List<String> args = new ArrayList<>();
                if (obj.has("args") && obj.get("args").isJsonArray()) {
                    for (JsonElement arg : obj.getAsJsonArray("args")) {
                        // Nested values in args are dropped, so the list holds only primitives in
                        // their text form.
                        if (arg.isJsonPrimitive()) args.add(arg.getAsString());
                    }
                }
                return MenuConfig.LocalizedText.ofTranslatable(translate, args);
            }
            // Object without "translate" key – use "text" field as literal fallback
            return MenuConfig.LocalizedText.ofLiteral(getString(obj, "text", fallback));
        }
        // Arrays reach this point and fall back to the literal fallback.
        return MenuConfig.LocalizedText.ofLiteral(fallback);
    }

    // -------------------------------------------------------------------------
    // JSON helpers
    // -------------------------------------------------------------------------

    private static boolean getBool(JsonObject obj, String key, boolean fallback) {
        // Only a real JSON boolean counts. The string "true" or the number 1 returns the fallback.
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isBoolean()) {
            return obj.get(key).getAsBoolean();
        }
        return fallback;
    }

    private static int getInt(JsonObject obj, String key, int fallback) {
        // Only JSON numbers are accepted. A quoted number such as "10" returns the fallback.
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isNumber()) {
            return obj.get(key).getAsInt();
        }
        return fallback;
    }

    private static float getFloat(JsonObject obj, String key, float fallback) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isNumber()) {
            return obj.get(key).getAsFloat();
        }
        return fallback;
    }

    private static Double getNullableDouble(JsonObject obj, String key) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive() && obj.get(key).getAsJsonPrimitive().isNumber()) {
            // Returns null both when the key is missing and when it holds a non-number. Callers
            // treat null as "use the anchor".
            return obj.get(key).getAsDouble();
        }
        return null;
    }

    private static String getString(JsonObject obj, String key, String fallback) {
        // Any primitive is accepted, so numbers and booleans come back as text. Objects, arrays
        // and JSON null give the fallback.
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            return obj.get(key).getAsString();
        }
        return fallback;
    }
}
