/*
 * Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData: the saved world's settings.
 */
package net.minecraft.world.level.storage;

public interface WorldData {
    /** getAllowCommands: the world's Allow Cheats setting */
    boolean m_5468_();
}
