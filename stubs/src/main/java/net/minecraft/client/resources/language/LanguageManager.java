/*
 * Stand-in for Minecraft's net.minecraft.client.resources.language.LanguageManager: the selected language.
 */
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected = "en_us";

    /** getSelected */
    public String m_264236_() {
        return selected;
    }
}
