/*
 * Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: holds the command tree
 * the server sent. The stand-in game has no server connection, so a commands packet changes nothing.
 */
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.protocol.game.ClientboundCommandsPacket;

public class ClientPacketListener {
    /** commands */
    private CommandDispatcher<SharedSuggestionProvider> f_104899_ = new CommandDispatcher<>();

    public void handleCommands(ClientboundCommandsPacket packet) {
    }
}
