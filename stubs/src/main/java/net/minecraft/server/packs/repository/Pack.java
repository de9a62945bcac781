/*
 * Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack: a known resource pack, kept
 * with its title, pack metadata and a supplier that opens its resources on demand.
 */
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pack {
    private static final Logger LOGGER = LoggerFactory.getLogger(Pack.class);

    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final Component description;
    private final int packFormat;
    private final Position defaultPosition;
    private final PackSource packSource;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources,
                 PackMetadataSection metadata, Position defaultPosition, PackSource packSource) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.description = metadata.m_10373_();
        this.packFormat = metadata.m_10374_();
        this.defaultPosition = defaultPosition;
        this.packSource = packSource;
    }

    /**
     * readMetaAndCreate: opens the resources once to read their "pack" metadata and closes them;
     * null (with a warning) when the pack has none or reading it fails.
     */
    @Nullable
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position defaultPosition, PackSource packSource) {
        PackMetadataSection metadata;
        try (PackResources opened = resources.m_247679_(id)) {
            metadata = opened.m_5550_(PackMetadataSection.f_243696_);
        } catch (Exception e) {
            LOGGER.warn("Failed to read pack metadata of {}", id, e);
            return null;
        }
        if (metadata == null) {
            LOGGER.warn("Missing metadata in pack {}", id);
            return null;
        }
        return new Pack(id, title, required, resources, metadata, defaultPosition, packSource);
    }

    /** getId. */
    public String m_10446_() {
        return id;
    }

    /** open: a fresh PackResources from the supplier; the caller closes it. */
    public PackResources m_10445_() {
        return resources.m_247679_(id);
    }

    @Override
    public String toString() {
        return "Pack[" + id + ", format " + packFormat + ", " + packSource + ", " + defaultPosition
                + (required ? ", required" : "") + ": " + description.getString() + "]";
    }

    public enum Position {
        TOP,
        BOTTOM
    }

    @FunctionalInterface
    public interface ResourcesSupplier {
        /** open. */
        PackResources m_247679_(String id);
    }
}
