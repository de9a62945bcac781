/*
 * Serves a client-side resource pack that is built at runtime: a sounds.json produced by
 * MMenuSoundIndex and the .ogg files that index found on disk, all under the m_menu_kjs_plugin
 * namespace. The nested Finder rescans the index and offers one Pack whose factory creates a
 * MMenuPackResources. Each constructor call rescans again, so lookups read the newest published
 * index. Every lookup goes through MMenuSoundIndex's maps, which are replaced as a whole on each
 * rescan, so this class keeps no state of its own.
 */
package com.dalnodex.kjs.client.resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public final class MMenuPackResources implements PackResources {

    public static final String PACK_ID = "m_menu_kjs_plugin_virtual_resources";
    private static final ResourceLocation SOUNDS_JSON_LOC = new ResourceLocation("m_menu_kjs_plugin", "sounds.json");
    private static final Set<String> NAMESPACES = Set.of("m_menu_kjs_plugin");

    public MMenuPackResources() {
        MMenuSoundIndex.rescan();
    }

    @Override
    public @Nullable IoSupplier<InputStream> m_8017_(String... pathElements) {
        // Always null, so no root-level file such as a pack.mcmeta is served; the pack metadata
        // comes from m_5550_ instead.
        return null;
    }

    @Override
    public @Nullable IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // Any other pack type, or a location whose m_135827_ is not m_menu_kjs_plugin, yields null
        // so other packs can answer.
        if (type != PackType.CLIENT_RESOURCES || !"m_menu_kjs_plugin".equals(location.m_135827_())) {
            return null;
        }

        // sounds.json is generated in memory from the indexed sound files
        if (SOUNDS_JSON_LOC.equals(location)) {
            return () -> new ByteArrayInputStream(MMenuSoundIndex.getGeneratedSoundsJsonBytes());
        }

        // Other locations resolve only through the indexed map; the file is checked again here
        // because it may have been removed since the last rescan, and the stream opens only when
        // the supplier is called.
        Path diskPath = MMenuSoundIndex.getAllSoundResources().get(location);
        if (diskPath != null && Files.isRegularFile(diskPath)) {
            return () -> Files.newInputStream(diskPath);
        }

        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput resourceOutput) {
        if (type != PackType.CLIENT_RESOURCES || !"m_menu_kjs_plugin".equals(namespace)) {
            return;
        }

        // Normalizes the prefix so "sounds" and "sounds/" both become "sounds/", while an empty
        // path stays "" and matches every indexed entry; the generated sounds.json is never listed
        // here.
        String prefix = path.isEmpty() ? "" : (path.endsWith("/") ? path : path + "/");

        for (Map.Entry<ResourceLocation, Path> entry : MMenuSoundIndex.getAllSoundResources().entrySet()) {
            ResourceLocation loc = entry.getKey();
            Path diskPath = entry.getValue();

            if (loc.m_135815_().startsWith(prefix) && Files.isRegularFile(diskPath)) {
                resourceOutput.accept(loc, () -> Files.newInputStream(diskPath));
            }
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? NAMESPACES : Set.of();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> @Nullable T m_5550_(MetadataSectionSerializer<T> deserializer) {
        if (deserializer == PackMetadataSection.f_243696_) {
            // Metadata is built only for this serializer, with the 15 passed as given; every other
            // section gets null.
            return (T) new PackMetadataSection(Component.m_237113_("M-Menu dynamic custom sounds & menu assets"), 15);
        }
        return null;
    }

    @Override
    public String m_5542_() {
        return PACK_ID;
    }

    @Override
    public boolean m_246538_() {
        return true;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    /**
     * Nothing is held open here; streams opened through the suppliers belong to whoever called
     * them.
     */
    @Override
    public void close() {
    }

    public static final class Finder implements RepositorySource {
        @Override
        public void m_7686_(Consumer<Pack> consumer) {
            // Rescans before building the pack so that files added since the last search are
            // picked up.
            MMenuSoundIndex.rescan();

            Pack pack = Pack.m_245429_(
                    PACK_ID,
                    Component.m_237113_("M-Menu Dynamic Assets"),
                    true,
                    id -> new MMenuPackResources(),
                    PackType.CLIENT_RESOURCES,
                    Pack.Position.TOP,
                    PackSource.f_10528_
            );

            // Pack.m_245429_ can yield null, and in that case nothing is offered to the consumer.
            if (pack != null) {
                consumer.accept(pack);
            }
        }
    }
}
