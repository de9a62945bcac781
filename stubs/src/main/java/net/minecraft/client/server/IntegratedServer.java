/*
 * Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer: the singleplayer server, here
 * only its world settings.
 */
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(boolean allowCommands) {
        this.worldData = () -> allowCommands;
    }

    /** getWorldData */
    public WorldData m_129910_() {
        return worldData;
    }
}
