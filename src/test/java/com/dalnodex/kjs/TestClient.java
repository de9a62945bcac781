/*
 * Test helper: starts the stand-in client once for all tests, as the README's start does, in the tests'
 * game directory (target/test-run), and records what it prints so a test can read it.
 */
package com.dalnodex.kjs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

public final class TestClient {
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    private static Minecraft minecraft;

    private TestClient() {
    }

    public static synchronized Minecraft start() {
        if (minecraft == null) {
            PrintStream console = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.write(b);
                    PRINTED.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    console.write(b, off, len);
                    PRINTED.write(b, off, len);
                }
            }, true, StandardCharsets.UTF_8));
            try {
                minecraft = Main.start("--mod", MMenuMod.class.getName(), "--username", "Tester");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return minecraft;
    }

    /** Feeds the lines to the client as typed input and returns what they printed. */
    public static synchronized String run(String... lines) {
        start();
        PRINTED.reset();
        for (String line : lines) {
            Main.handle(line);
        }
        return PRINTED.toString(StandardCharsets.UTF_8);
    }
}
