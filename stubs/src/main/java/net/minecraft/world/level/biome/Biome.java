/*
 * Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: only its identity matters here.
 */
package net.minecraft.world.level.biome;

public final class Biome {
}
