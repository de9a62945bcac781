/*
 * Stand-in for Minecraft's net.minecraft.server.packs.resources.IoSupplier: a deferred value whose
 * fetching may fail with an IOException (opening a resource stream).
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
