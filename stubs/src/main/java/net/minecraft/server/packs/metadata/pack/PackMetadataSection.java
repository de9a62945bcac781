/*
 * Stand-in for Minecraft's net.minecraft.server.packs.metadata.pack.PackMetadataSection: the "pack"
 * metadata section (description and pack format) that a Pack reads when it is created.
 */
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public class PackMetadataSection {
    /** TYPE: the serializer of the "pack" section. */
    public static final MetadataSectionSerializer<PackMetadataSection> f_243696_ = () -> "pack";

    private final Component description;
    private final int packFormat;

    public PackMetadataSection(Component description, int packFormat) {
        this.description = description;
        this.packFormat = packFormat;
    }

    /** getDescription. */
    public Component m_10373_() {
        return description;
    }

    /** getPackFormat. */
    public int m_10374_() {
        return packFormat;
    }
}
