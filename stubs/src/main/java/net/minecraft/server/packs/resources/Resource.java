/*
 * Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource: one resource found in a
 * pack, opened on demand.
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    /** open: a new stream, closed by the caller. */
    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }
}
