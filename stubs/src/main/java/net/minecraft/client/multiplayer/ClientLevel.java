/*
 * Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the world the client shows, all
 * of it in one biome.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends Level {
    public Holder<Biome> biome;

    public ClientLevel(ResourceKey<Level> dimension, Holder<Biome> biome) {
        super(dimension);
        this.biome = biome;
    }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }
}
