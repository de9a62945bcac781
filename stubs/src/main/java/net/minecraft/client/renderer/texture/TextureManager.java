/*
 * Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: textures by location.
 */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    /** register */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        // The texture is stored without being loaded, unlike the game, which loads it first.
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** release */
    public void m_118513_(ResourceLocation location) {
        AbstractTexture old = byPath.remove(location);
        if (old != null) {
            old.close();
        }
    }
}
