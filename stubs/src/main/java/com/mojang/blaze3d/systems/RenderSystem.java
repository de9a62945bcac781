/*
 * Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem. The stand-in game has no renderer,
 * so these render state switches do nothing.
 */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }
}
