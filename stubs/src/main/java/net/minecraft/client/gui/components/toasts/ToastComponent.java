/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastComponent: the toasts shown.
 */
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    private final List<SystemToast> toasts = new ArrayList<>();

    /** addToast: shows it, printing "[TOAST] <title>: <description>" */
    public void m_94922_(SystemToast toast) {
        toasts.add(toast);
        toast.show();
    }

    /** getToast: the shown system toast with that id, or null */
    public SystemToast m_94926_(SystemToast.SystemToastIds id) {
        return toasts.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }
}
