/*
 * Stand-in for LWJGL's org.lwjgl.opengl.GL12: the constant the mod uses.
 */
package org.lwjgl.opengl;

public final class GL12 {
    public static final int GL_CLAMP_TO_EDGE = 0x812F;

    private GL12() {
    }
}
