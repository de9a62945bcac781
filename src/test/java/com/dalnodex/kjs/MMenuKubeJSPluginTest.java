/*
 * Tests the MMenu binding: the settings script changes MMenuMusicConfig through it, and reloading the
 * scripts resets what the script no longer sets.
 */
package com.dalnodex.kjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.client.MMenuPaths;
import com.dalnodex.kjs.client.config.MMenuMusicConfig;

import dev.latvian.mods.kubejs.client.KubeJSClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MMenuKubeJSPluginTest {

    @Test
    void settingsScriptSetsTheMusicUntilItNoLongerDoes() throws IOException {
        // Starts the shared client, or returns the one already started, so the KubeJS client
        // scripts can be reloaded below.
        TestClient.start();
        Path script = MMenuPaths.MUSIC_SETTINGS_SCRIPT;
        MMenuMusicConfig music = MMenuMusicConfig.INSTANCE;
        try {
            // Only these three settings are set, with the biome key and name in mixed case and a
            // space in the name.
            Files.writeString(script, """
                    MMenu.min_delay_seconds = 2.5
                    MMenu.enable_boss_music = false
                    MMenu.biomes = { 'Minecraft:Plains': 'Calm Fields' }
                    """);
            KubeJSClient.reloadClientScripts();
            // The delay is kept in ticks: 2.5 seconds at 20 ticks per second gives 50.
            assertEquals(50, music.getMinDelayTicks());
            assertFalse(music.enable_boss_music);
            // Both sides of the biome entry are lowercased and the space becomes an underscore, so
            // 'Calm Fields' is stored as calm_fields.
            assertEquals(Map.of("minecraft:plains", "calm_fields"), music.getBiomeMap());

            // The new script sets none of the earlier three values, so the reload has to put each
            // of them back to its default.
            Files.writeString(script, "MMenu.max_delay_seconds = 100");
            KubeJSClient.reloadClientScripts();
            // 600 ticks is the default of 30 seconds times 20.
            assertEquals(600, music.getMinDelayTicks());
            assertTrue(music.enable_boss_music);
            assertTrue(music.getBiomeMap().isEmpty());
        } finally {
            // Deleting the edited script and then calling ensureDefaultFilesExist puts the
            // template copy back, and resetToDefaults clears the values, so later tests start from
            // defaults.
            Files.deleteIfExists(script);
            MMenuPaths.ensureDefaultFilesExist();
            MMenuMusicConfig.resetToDefaults();
        }
    }
}
