/*
 * Stand-in for Minecraft's net.minecraft.server.packs.PackType: whether a pack serves client
 * resources (assets) or server data.
 */
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
