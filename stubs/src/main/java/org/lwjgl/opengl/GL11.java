/*
 * Stand-in for LWJGL's org.lwjgl.opengl.GL11. There is no OpenGL context on this machine, so texture
 * parameters are accepted and dropped.
 */
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TEXTURE_WRAP_S = 0x2802;
    public static final int GL_TEXTURE_WRAP_T = 0x2803;

    private GL11() {
    }

    public static void glTexParameteri(int target, int pname, int param) {
    }
}
