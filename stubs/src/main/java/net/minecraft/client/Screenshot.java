/*
 * Stand-in for Minecraft's net.minecraft.client.Screenshot: copies a render target's pixels.
 */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

/**
 * Copies in-memory pixels; the game reads back the GPU texture.
 */
public final class Screenshot {
    private Screenshot() {
    }

    /** takeScreenshot */
    public static NativeImage m_92279_(RenderTarget target) {
        NativeImage image = new NativeImage(target.f_83915_, target.f_83916_, false);
        for (int y = 0; y < target.f_83916_; y++) {
            for (int x = 0; x < target.f_83915_; x++) {
                image.m_84988_(x, y, target.pixels[y * target.f_83915_ + x]);
            }
        }
        return image;
    }
}
