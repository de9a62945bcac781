/*
 * Tests ClientPacketListenerMixin's handler: the kjs node's redirect target gains the kjs children it
 * lacks and keeps its own child of the same name.
 */
package com.dalnodex.kjs.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.protocol.game.ClientboundCommandsPacket;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Calls the mixin's private command handler directly with a hand-built dispatcher and checks how
 * the kjs node's children are copied onto the node it redirects to. handleCommands writes the
 * dispatcher into the mixin's field, invokes the handler with a cancellable callback, and checks
 * the handler left it uncancelled.
 */
class ClientPacketListenerMixinTest {

    static LiteralArgumentBuilder<SharedSuggestionProvider> lit(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    static void handleCommands(CommandDispatcher<SharedSuggestionProvider> commands) throws Exception {
        // An empty anonymous subclass is enough to give the handler an instance to run on.
        ClientPacketListenerMixin mixin = new ClientPacketListenerMixin() { };
        Field field = ClientPacketListenerMixin.class.getDeclaredField("f_104899_");
        field.setAccessible(true);
        // The handler reads the dispatcher from this field, so the test sets it directly.
        field.set(mixin, commands);
        Method handler = ClientPacketListenerMixin.class.getDeclaredMethod(
                "mmenu$propagateClientCommandsToKjsRedirect", ClientboundCommandsPacket.class, CallbackInfo.class);
        handler.setAccessible(true);
        CallbackInfo ci = new CallbackInfo("handleCommands", true);
        handler.invoke(mixin, new ClientboundCommandsPacket(), ci);
        assertFalse(ci.isCancelled());
    }

    @Test
    void theRedirectTargetGainsTheKjsChildrenItLacks() throws Exception {
        CommandDispatcher<SharedSuggestionProvider> commands = new CommandDispatcher<>();
        CommandNode<SharedSuggestionProvider> own = lit("reload").build();
        CommandNode<SharedSuggestionProvider> target = commands.register(lit("kubejs").then(own));
        // kjs redirects to kubejs and has its own m_menu child, plus a reload child whose x child
        // should not spread.
        commands.register(lit("kjs").redirect(target).then(lit("m_menu")).then(lit("reload").then(lit("x"))));
        handleCommands(commands);
        // The same node object is attached to the target, not a copy.
        assertSame(commands.getRoot().getChild("kjs").getChild("m_menu"), target.getChild("m_menu"));
        // kubejs's own reload is kept, and the kjs reload's children are not merged into it.
        assertSame(own, target.getChild("reload"));
        assertNull(own.getChild("x"));
        // No dispatcher, or no kjs node: nothing to do.
        handleCommands(null);
        handleCommands(new CommandDispatcher<>());
    }
}
