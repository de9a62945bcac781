/*
 * Stand-in for Minecraft's net.minecraft.client.resources.SplashManager: picks a splash text at random
 * from a short built-in list (the stand-in game has no splashes.txt).
 */
package net.minecraft.client.resources;

import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.components.SplashRenderer;

public class SplashManager {
    private static final List<String> SPLASHES = List.of("Stand-in edition!", "Also try the real game!", "Pixels not included!");
    private final Random random = new Random();

    /** getSplash */
    public SplashRenderer m_280369_() {
        return new SplashRenderer(SPLASHES.get(random.nextInt(SPLASHES.size())));
    }
}
