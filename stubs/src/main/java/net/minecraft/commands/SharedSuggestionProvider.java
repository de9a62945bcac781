/*
 * Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider: the source type of the
 * client's server-sent command tree; nothing is needed inside here.
 */
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
