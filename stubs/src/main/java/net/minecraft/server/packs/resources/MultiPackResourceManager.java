/*
 * Stand-in for Minecraft's net.minecraft.server.packs.resources.MultiPackResourceManager: a
 * ResourceManager over a list of open packs, where a pack later in the list wins a lookup.
 */
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;
    private final Set<String> namespaces;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
        Set<String> all = new TreeSet<>();
        for (PackResources pack : this.packs) {
            all.addAll(pack.m_5698_(type));
        }
        this.namespaces = Collections.unmodifiableSet(all);
    }

    @Override
    public Set<String> m_7187_() {
        return namespaces;
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        // Unlike the game, no pack's filter metadata is read, so a higher pack never hides
        // resources of the packs below it.
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            if (!pack.m_5698_(type).contains(location.m_135827_())) {
                continue;
            }
            IoSupplier<InputStream> supplier = pack.m_214146_(type, location);
            if (supplier != null) {
                return Optional.of(new Resource(supplier));
            }
        }
        return Optional.empty();
    }
}
