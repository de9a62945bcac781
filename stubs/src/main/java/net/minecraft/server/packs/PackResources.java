/*
 * Stand-in for Minecraft's net.minecraft.server.packs.PackResources: one open resource pack that
 * answers lookups by location, lists resources, names its namespaces and gives its metadata.
 */
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public interface PackResources extends AutoCloseable {
    /** getRootResource: a file at the pack root, such as pack.png; null when absent. */
    @Nullable
    IoSupplier<InputStream> m_8017_(String... pathElements);

    /** getResource: null when this pack does not have it. */
    @Nullable
    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

    /** listResources: hands each resource of the namespace under the path to the output. */
    void m_8031_(PackType type, String namespace, String path, ResourceOutput output);

    /** getNamespaces. */
    Set<String> m_5698_(PackType type);

    /** getMetadataSection: the section the serializer names, or null. */
    @Nullable
    <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException;

    /** packId. */
    String m_5542_();

    /** isBuiltin. */
    default boolean m_246538_() {
        return false;
    }

    /** Forge: hidden packs are left out of the pack selection screen. */
    default boolean isHidden() {
        return false;
    }

    @Override
    void close();

    @FunctionalInterface
    interface ResourceOutput {
        void accept(ResourceLocation location, IoSupplier<InputStream> resource);
    }
}
