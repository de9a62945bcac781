/*
 * Stand-in for Minecraft's net.minecraft.Util: the clock and the platform that opens links. Opening a
 * link prints "[URI] <uri>" instead of starting a browser.
 */
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** getMillis */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }

    /** getPlatform */
    public static OS m_137581_() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;

        /** openUri */
        public void m_137646_(String uri) {
            System.out.println("[URI] " + uri);
        }
    }
}
