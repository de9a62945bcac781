/*
 * Stand-in for Minecraft's net.minecraft.client.renderer.CubeMap: a panorama of six faces base_0.png ..
 * base_5.png. Rendering prints one [DRAW] line.
 */
package net.minecraft.client.renderer;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class CubeMap {
    private final ResourceLocation base;

    public CubeMap(ResourceLocation base) {
        this.base = base;
    }

    /** render */
    public void m_108849_(Minecraft minecraft, float pitch, float yaw, float alpha) {
        if (minecraft.gfxOutput) {
            System.out.println(String.format(Locale.ROOT, "[DRAW] cubemap %s_0.png..%s_5.png pitch %.2f yaw %.2f alpha %.2f",
                    base, base, pitch, yaw, alpha));
        }
    }
}
