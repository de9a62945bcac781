/*
 * Stand-in for KubeJS's dev.latvian.mods.kubejs.client.KubeJSClient: (re)loads the client scripts
 * with Rhino, plugin bindings as globals; script errors are logged with file and line, not thrown.
 */
package dev.latvian.mods.kubejs.client;

import dev.latvian.mods.kubejs.KubeJSPaths;
import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KubeJSClient {

    private static final Logger LOGGER = LoggerFactory.getLogger("KubeJS");

    public static void reloadClientScripts() {
        try (Context cx = Context.enter()) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = cx.initStandardObjects();
            BindingsEvent event = new BindingsEvent(ScriptType.CLIENT, scope);
            KubeJSPlugins.forEachPlugin(plugin -> {
                try {
                    plugin.registerBindings(event);
                } catch (RuntimeException e) {
                    LOGGER.error("[KubeJS] Plugin {} failed to register bindings", plugin.getClass().getName(), e);
                }
            });

            int loaded = 0;
            for (Path file : scriptFiles()) {
                String name = KubeJSPaths.DIRECTORY.relativize(file).toString().replace('\\', '/');
                try {
                    cx.evaluateString(scope, Files.readString(file), name, 1, null);
                    loaded++;
                } catch (RhinoException e) {
                    LOGGER.error("[KubeJS] Error in {}#{}: {}", name, e.lineNumber(), e.details());
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("[KubeJS] Error in {}: {}", name, e.toString());
                }
            }
            LOGGER.info("[KubeJS] Loaded {} client script(s)", loaded);
        }
    }

    /** The .js files directly in CLIENT_SCRIPTS, sorted by file name; none when the folder is missing. */
    private static List<Path> scriptFiles() {
        if (!Files.isDirectory(KubeJSPaths.CLIENT_SCRIPTS)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(KubeJSPaths.CLIENT_SCRIPTS)) {
            return files.filter(f -> f.getFileName().toString().endsWith(".js") && Files.isRegularFile(f))
                    .sorted((a, b) -> a.getFileName().toString().compareTo(b.getFileName().toString()))
                    .toList();
        } catch (IOException e) {
            LOGGER.error("[KubeJS] Could not list {}: {}", KubeJSPaths.CLIENT_SCRIPTS, e.toString());
            return List.of();
        }
    }
}
