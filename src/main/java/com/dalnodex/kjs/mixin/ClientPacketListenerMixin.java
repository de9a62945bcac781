/*
 * After the client handles a commands packet, copies the children of the root kjs node onto the
 * node that kjs redirects to. The redirect target then also offers those subcommands. It runs at
 * the end of every handleCommands call and works through the shadowed command dispatcher.
 */
package com.dalnodex.kjs.mixin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.protocol.game.ClientboundCommandsPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Actúa tras procesar el paquete de comandos del cliente (ClientboundCommandsPacket)
 * para completar el destino de la redirección del nodo {@code /kjs}.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

    /**
     * Shadowed client command dispatcher. The injection returns early when it is null.
     */
    @Shadow
    private CommandDispatcher<SharedSuggestionProvider> f_104899_; // commands

    /**
     * Si el nodo {@code kjs} redirige a otro nodo, añade a ese destino los hijos de {@code kjs}
     * que todavía no tenga con el mismo nombre.
     * @param packet el paquete de comandos recibido.
     * @param ci callback de la inyección.
     */
    @Inject(method = "handleCommands", at = @At("TAIL"))
    private void mmenu$propagateClientCommandsToKjsRedirect(ClientboundCommandsPacket packet, CallbackInfo ci) {
        if (this.f_104899_ == null) {
            return;
        }
        CommandNode<SharedSuggestionProvider> root = this.f_104899_.getRoot();
        CommandNode<SharedSuggestionProvider> kjsNode = root.getChild("kjs");
        // Nothing is changed when there is no root kjs node or when that node has no redirect.
        if (kjsNode == null || kjsNode.getRedirect() == null) {
            return;
        }
        CommandNode<SharedSuggestionProvider> redirectTarget = kjsNode.getRedirect();
        // The same child node objects are attached, not copies, so both parents share one subtree.
        // A target child with a matching name is kept and the kjs one is skipped: with kjs
        // children a and b and target child b, only a is added.
        for (CommandNode<SharedSuggestionProvider> child : kjsNode.getChildren()) {
            if (redirectTarget.getChild(child.getName()) == null) {
                redirectTarget.addChild(child);
            }
        }
    }
}
