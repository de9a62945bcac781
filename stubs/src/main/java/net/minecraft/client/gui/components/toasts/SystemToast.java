/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast: a title and a
 * description under one toast id; a new one with a shown id replaces its text.
 */
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    final SystemToastIds id;
    private Component title;
    private Component description;

    public SystemToast(SystemToastIds id, Component title, Component description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    /** addOrUpdate */
    public static void m_94869_(ToastComponent toasts, SystemToastIds id, Component title, Component description) {
        SystemToast shown = toasts.m_94926_(id);
        if (shown == null) {
            toasts.m_94922_(new SystemToast(id, title, description));
        } else {
            shown.title = title;
            shown.description = description;
            // Prints the toast again, where the game's reset changes the text in place and
            // restarts its timer.
            shown.show();
        }
    }

    void show() {
        System.out.println("[TOAST] " + title.getString() + ": " + (description != null ? description.getString() : ""));
    }

    public enum SystemToastIds {
        TUTORIAL_HINT, NARRATOR_TOGGLE, WORLD_BACKUP, PACK_LOAD_FAILURE, WORLD_ACCESS_FAILURE, PACK_COPY_FAILURE,
        PERIODIC_NOTIFICATION, UNSECURE_SERVER_WARNING
    }
}
