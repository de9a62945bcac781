/*
 * Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: the source handed to client
 * commands; it carries no state here.
 */
package net.minecraft.commands;

public class CommandSourceStack implements SharedSuggestionProvider {

    public CommandSourceStack() {
    }
}
