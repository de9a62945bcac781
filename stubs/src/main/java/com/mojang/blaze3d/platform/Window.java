/*
 * Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: the window's framebuffer size. There is no
 * real window; the GUI scale is 1, so screens are as large as the window.
 */
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWidth */
    public int m_85441_() {
        return width;
    }

    /** getHeight */
    public int m_85442_() {
        return height;
    }

    /** setWidth */
    public void m_166450_(int width) {
        this.width = width;
    }

    /** setHeight */
    public void m_166452_(int height) {
        this.height = height;
    }
}
