/*
 * Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundCommandsPacket: the
 * server's command tree packet; only its type is needed here (handleCommands takes it).
 */
package net.minecraft.network.protocol.game;

public class ClientboundCommandsPacket {
}
