/*
 * Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: the merged view of
 * the loaded packs that reload listeners read from.
 */
package net.minecraft.server.packs.resources;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** getNamespaces: every namespace some loaded pack serves. */
    Set<String> m_7187_();

    /** getResource: the resource from the topmost pack that has it. */
    Optional<Resource> m_213713_(ResourceLocation location);
}
