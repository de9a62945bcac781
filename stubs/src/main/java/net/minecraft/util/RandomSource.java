/*
 * Stand-in for Minecraft's net.minecraft.util.RandomSource: a random number source; the factory wraps
 * java.util.Random.
 */
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    /** A source with a seed of its own choosing. */
    static RandomSource create() {
        return new Random()::nextInt;
    }
}
