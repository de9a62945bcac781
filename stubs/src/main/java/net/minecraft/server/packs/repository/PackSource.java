/*
 * Stand-in for Minecraft's net.minecraft.server.packs.repository.PackSource: where a pack comes
 * from; only labels it here.
 */
package net.minecraft.server.packs.repository;

public final class PackSource {
    /** BUILT_IN. */
    public static final PackSource f_10528_ = new PackSource("built-in");

    private final String name;

    private PackSource(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
