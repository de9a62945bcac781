/*
 * Stand-in for Minecraft's com.mojang.blaze3d.pipeline.RenderTarget: the framebuffer, kept as ABGR pixels
 * at its size; a resize reallocates it blank.
 */
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    /** width */
    public int f_83915_;
    /** height */
    public int f_83916_;
    /** Stand-in: the pixels, row by row, packed ABGR. */
    public int[] pixels;

    public RenderTarget(int width, int height) {
        m_83941_(width, height, false);
    }

    /** resize */
    public void m_83941_(int width, int height, boolean onOsx) {
        f_83915_ = width;
        f_83916_ = height;
        pixels = new int[width * height];
    }

    /** bindWrite */
    public void m_83947_(boolean setViewport) {
    }
}
