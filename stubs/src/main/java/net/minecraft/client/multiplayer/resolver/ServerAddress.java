/*
 * Stand-in for Minecraft's net.minecraft.client.multiplayer.resolver.ServerAddress: a host and a port
 * parsed from "host[:port]", the port 25565 when none is given.
 */
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    /** parseString */
    public static ServerAddress m_171864_(String address) {
        int colon = address.lastIndexOf(':');
        if (colon > 0 && address.indexOf(':') == colon) {
            try {
                return new ServerAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
            } catch (NumberFormatException e) {
                return new ServerAddress("server.invalid", 25565);
            }
        }
        return new ServerAddress(address, 25565);
    }

    /** getHost */
    public String m_171866_() {
        return host;
    }

    /** getPort */
    public int m_171867_() {
        return port;
    }
}
