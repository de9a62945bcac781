/*
 * Stand-in for Forge's net.minecraftforge.internal.BrandingControl: the fixed brand lines of the
 * title screen corner, handed out with their index.
 */
package net.minecraftforge.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public final class BrandingControl {

    private static final String FORGE_BRAND = "Forge 47.3.0";
    private static final String MINECRAFT_BRAND = "Minecraft 1.20.1";

    private BrandingControl() {
    }

    /** Forge line, then (with includeMC) the Minecraft line; reverse flips the order before indexing from 0. */
    public static void forEachLine(boolean includeMC, boolean reverse, BiConsumer<Integer, String> lineConsumer) {
        List<String> lines = new ArrayList<>();
        lines.add(FORGE_BRAND);
        if (includeMC) {
            lines.add(MINECRAFT_BRAND);
        }
        if (reverse) {
            Collections.reverse(lines);
        }
        for (int i = 0; i < lines.size(); i++) {
            lineConsumer.accept(i, lines.get(i));
        }
    }

    /** No update or warning lines sit above the copyright in this run. */
    public static void forEachAboveCopyrightLine(BiConsumer<Integer, String> lineConsumer) {
        List<String> lines = List.of();
        for (int i = 0; i < lines.size(); i++) {
            lineConsumer.accept(i, lines.get(i));
        }
    }
}
