/*
 * Stand-in for Minecraft's net.minecraft.server.packs.repository.PackSource: where a pack comes
 * from (default game resources or built in by a mod); only labels it here.
 */
package net.minecraft.server.packs.repository;

public final class PackSource {
    /** DEFAULT. */
    public static final PackSource f_10527_ = new PackSource("default");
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
