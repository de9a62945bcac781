/*
 * Shows short system toasts for errors and info, using a different vanilla toast id for each, and
 * does nothing when mc or m_91300_() is null.
 */
package com.dalnodex.kjs.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

public final class MMenuToastHelper {

    private MMenuToastHelper() {}

    public static void showError(String title, String description) {
        show(SystemToast.SystemToastIds.PACK_LOAD_FAILURE, title, description);
    }

    public static void showInfo(String title, String description) {
        show(SystemToast.SystemToastIds.NARRATOR_TOGGLE, title, description);
    }

    private static void show(SystemToast.SystemToastIds id, String title, String description) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.m_91300_() == null) {
            return;
        }

        // Posted through execute so callers on any thread can raise a toast.
        mc.execute(() -> SystemToast.m_94869_(
                mc.m_91300_(),
                id,
                Component.m_237113_(title),
                Component.m_237113_(description)
        ));
    }
}
