/*
 * Stand-in for Minecraft's net.minecraft.server.packs.metadata.MetadataSectionSerializer: names a
 * metadata section of a pack; packs compare it by identity to know which section is asked for.
 */
package net.minecraft.server.packs.metadata;

@FunctionalInterface
public interface MetadataSectionSerializer<T> {
    /** getMetadataSectionName. */
    String m_7991_();
}
