/*
 * Stand-in for Minecraft's net.minecraft.util.Mth: the two maths helpers the mod calls.
 */
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** ceil */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    /** sin */
    public static float m_14031_(float value) {
        return (float) Math.sin(value);
    }
}
