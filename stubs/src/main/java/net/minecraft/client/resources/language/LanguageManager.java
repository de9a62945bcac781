/*
 * Stand-in for Minecraft's net.minecraft.client.resources.language.LanguageManager: the mod only hands it
 * to the language screen.
 */
package net.minecraft.client.resources.language;

public class LanguageManager {
}
