/*
 * Tests the other-menus mixin handlers' decisions: the M-Menu background and list fills replace the dirt
 * only with apply_to_other_menus on, no world loaded and, for a list, its own flag on.
 */
package com.dalnodex.kjs.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalnodex.kjs.TestClient;
import com.dalnodex.kjs.client.MMenuPaths;
import com.dalnodex.kjs.client.config.MenuConfigLoader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Invokes the screen and selection-list mixin handlers directly on anonymous subclasses, drawing
 * into a GuiGraphics that records fills instead of drawing them. setUp builds three cases in turn,
 * and the recorded fills show exactly which cases drew. restore leaves any world and removes the
 * description so later tests get the default config.
 */
class OtherMenusMixinTest {
    private final List<String> fills = new ArrayList<>();
    /**
     * Records each call of m_280509_ as "x1,y1,x2,y2,hexcolor", so the assertions compare text.
     */
    private final GuiGraphics graphics = new GuiGraphics(TestClient.start()) {
        @Override
        public void m_280509_(int x1, int y1, int x2, int y2, int color) {
            fills.add(x1 + "," + y1 + "," + x2 + "," + y2 + "," + Integer.toHexString(color));
        }
    };

    @AfterEach
    void restore() throws IOException {
        TestClient.run("leave");
        Files.deleteIfExists(MMenuPaths.MENU_DESCRIPTION_FILE);
        MenuConfigLoader.reload();
    }

    /** 0: flag on, no world; 1: flag off; 2: flag on, in a world. */
    private static void setUp(int useCase) throws IOException {
        // Only case 0 writes the description, and the later cases reuse the loaded config with
        // just the flag flipped.
        if (useCase == 0) {
            Files.writeString(MMenuPaths.MENU_DESCRIPTION_FILE, "{\"background\": {\"other_menus_overlay_color\": \"#30000000\"}}");
            MenuConfigLoader.reload();
        }
        MenuConfigLoader.getActiveConfig().background.applyToOtherMenus = useCase != 1;
        if (useCase == 2) {
            // Case 2 leaves a world loaded, which restore or an explicit leave must undo.
            TestClient.run("join minecraft:overworld minecraft:plains");
        }
    }

    private static Method handler(Class<?> mixin, String name, Class<?>... params) throws Exception {
        Method method = mixin.getDeclaredMethod(name, params);
        method.setAccessible(true);
        return method;
    }

    private static void set(Object list, Object... fields) throws Exception {
        for (int i = 0; i < fields.length; i += 2) {
            // Each field name is followed by its value, and all are set on the list through the
            // mixin class.
            Field field = SelectionListBackgroundMixin.class.getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(list, fields[i + 1]);
        }
    }

    @Test
    void screenBackgroundIsReplacedOnlyOutsideAWorldWithFlagOn() throws Exception {
        ScreenBackgroundMixin screen = new ScreenBackgroundMixin() { };
        screen.f_96543_ = 300;
        screen.f_96544_ = 200;
        Method render = handler(ScreenBackgroundMixin.class, "mmenu$renderCustomMenuBackground", GuiGraphics.class, CallbackInfo.class);
        List<Boolean> cancelled = new ArrayList<>();
        for (int useCase = 0; useCase < 3; useCase++) {
            setUp(useCase);
            CallbackInfo ci = new CallbackInfo("renderDirtBackground", true);
            render.invoke(screen, graphics, ci);
            cancelled.add(ci.isCancelled());
        }
        // Only case 0 cancels the vanilla call, filling 300x200 with the description's #30000000.
        assertEquals(List.of(true, false, false), cancelled);
        assertEquals(List.of("0,0,300,200,30000000"), fills);
    }

    @Test
    void selectionListDirtIsReplacedOnlyWhenItsFlagAndTheConfigAgree() throws Exception {
        SelectionListBackgroundMixin list = new SelectionListBackgroundMixin() { };
        set(list, "f_93401_", true, "f_93402_", true, "f_93393_", 0, "f_93392_", 200, "f_93390_", 32, "f_93391_", 220,
                "mmenu$currentGraphics", graphics);
        Method background = handler(SelectionListBackgroundMixin.class, "mmenu$redirectListDirtBackground", AbstractSelectionList.class);
        Method borders = handler(SelectionListBackgroundMixin.class, "mmenu$redirectListTopAndBottomDirt", AbstractSelectionList.class);
        List<Object> original = new ArrayList<>();
        for (int useCase = 0; useCase < 3; useCase++) {
            setUp(useCase);
            // Each call returns the value vanilla goes on with: false when the M-Menu fill has
            // replaced the dirt.
            original.add(background.invoke(list, (Object) null));
            original.add(borders.invoke(list, (Object) null));
        }
        // Leaves the world from case 2 before repeating case 0.
        TestClient.run("leave");
        setUp(0);
        set(list, "f_93401_", false);
        original.add(background.invoke(list, (Object) null));
        // Cases 1 and 2 return true; with f_93401_ set false, case 0 returns false and adds no
        // fill.
        assertEquals(List.of(false, false, true, true, true, true, false), original);
        // From f_93393_ 0, f_93392_ 200, f_93390_ 32 and f_93391_ 220: one body fill over 0..200
        // by 32..220, then one-pixel border lines at 32..33 and 219..220.
        assertEquals(List.of("0,32,200,220,55000000", "0,32,200,33,55ffffff", "0,219,200,220,55ffffff"), fills);
    }
}
