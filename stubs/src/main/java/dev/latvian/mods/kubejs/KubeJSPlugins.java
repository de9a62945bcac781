/*
 * Stand-in for KubeJS's dev.latvian.mods.kubejs.KubeJSPlugins: finds plugin classes listed in every
 * kubejs.plugins.txt on the classpath and keeps one instance of each.
 */
package dev.latvian.mods.kubejs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KubeJSPlugins {

    private static final Logger LOGGER = LoggerFactory.getLogger("KubeJS");
    private static final Map<String, KubeJSPlugin> PLUGINS = new LinkedHashMap<>();

    private KubeJSPlugins() {
    }

    /** Reads one class name a line (blank lines and # comments skipped); a class already loaded is kept. */
    public static synchronized void load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = KubeJSPlugins.class.getClassLoader();
        }
        try {
            Enumeration<URL> files = loader.getResources("kubejs.plugins.txt");
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(file.openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.strip();
                        if (!line.isEmpty() && !line.startsWith("#") && !PLUGINS.containsKey(line)) {
                            instantiate(line, loader);
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("[KubeJS] Could not read kubejs.plugins.txt", e);
        }
    }

    private static void instantiate(String className, ClassLoader loader) {
        try {
            Class<?> type = Class.forName(className, true, loader);
            PLUGINS.put(className, (KubeJSPlugin) type.getDeclaredConstructor().newInstance());
            LOGGER.info("[KubeJS] Loaded plugin {}", className);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            LOGGER.error("[KubeJS] Failed to load plugin {}: {}", className, e.toString());
        }
    }

    public static void forEachPlugin(Consumer<KubeJSPlugin> action) {
        List<KubeJSPlugin> plugins;
        synchronized (KubeJSPlugins.class) {
            plugins = new ArrayList<>(PLUGINS.values());
        }
        plugins.forEach(action);
    }
}
