/*
 * Stand-in for KubeJS's dev.latvian.mods.kubejs.KubeJSPaths: the kubejs folder in the game
 * directory (the working directory) and its client_scripts folder.
 */
package dev.latvian.mods.kubejs;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class KubeJSPaths {

    public static final Path DIRECTORY = Paths.get("kubejs");
    public static final Path CLIENT_SCRIPTS = DIRECTORY.resolve("client_scripts");

    private KubeJSPaths() {
    }
}
