/*
 * Tests MMenuSoundIndex: the client's reload indexing the sounds folder into pools and sounds.json,
 * and the file name rules (case, pools, order, skipped names, clashing keys).
 */
package com.dalnodex.kjs.client.resource;

import static com.dalnodex.kjs.TestClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.client.MMenuPaths;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Writes one-byte .ogg files into the sounds folder, indexes them, and inspects the index's pools,
 * keys, count and generated sounds.json. make records each name in MADE so removeFiles can delete
 * them and reload, restoring the index for later tests.
 */
class MMenuSoundIndexTest {
    static final List<String> MADE = new ArrayList<>();

    static void make(String... names) throws Exception {
        MMenuPaths.ensureDefaultFilesExist();
        for (String name : names) {
            Files.write(MMenuPaths.SOUNDS_DIR.resolve(name), new byte[] {1});
            MADE.add(name);
        }
    }

    @AfterEach
    void removeFiles() throws Exception {
        for (String name : MADE) {
            Files.deleteIfExists(MMenuPaths.SOUNDS_DIR.resolve(name));
        }
        MADE.clear();
        run("/kjs m_menu reload");
    }

    static List<String> keys(String pool) {
        // Lists a pool's tracks by their sanitized keys, in the index's order.
        return MMenuSoundIndex.getTracks(pool).stream().map(MMenuSoundIndex.TrackEntry::sanitizedKey).toList();
    }

    @Test
    void reloadIndexesTheSoundsFolderIntoPoolsAndOneStreamedSoundAnEvent() throws Exception {
        make("menu.ogg", "boss_1.ogg");
        run("/kjs m_menu reload");
        assertEquals(2, MMenuSoundIndex.getTotalTrackCount());
        // Comparing parsed JSON ignores key order and spacing: each file becomes event track.<key>
        // with one streamed sound named NS:<key>.
        assertEquals(JsonParser.parseString("""
                {"track.menu": {"sounds": [{"name": "m_menu_kjs_plugin:menu", "stream": true}]},
                 "track.boss_1": {"sounds": [{"name": "m_menu_kjs_plugin:boss_1", "stream": true}]}}
                """), JsonParser.parseString(new String(MMenuSoundIndex.getGeneratedSoundsJsonBytes())));
    }

    @Test
    void fileNamesGiveAPoolAnOrderAndAUniqueKey() throws Exception {
        make("MENU.ogg", "menu_10.ogg", "Menu_9.ogg", "Boss_1.ogg", "boss_1.ogg", "boss_01.ogg", "boss_02.OGG",
                "boss_99999999999.ogg", "nether_ambient_1.ogg", "song.ogg", "bad-name_1.ogg", "menu_1.txt");
        // Rebuilds the index directly, without the reload command.
        MMenuSoundIndex.rescan();
        // Keys are lower-case, a bare pool name comes first, and numbers sort by value, so 9 comes
        // before 10.
        assertEquals(List.of("menu", "menu_9", "menu_10"), keys("menu"));
        // Pool lookup ignores case. Boss_1 and boss_1 clash, so the second becomes boss_1_dup; 01
        // sorts with the 1s, .OGG is accepted, and an 11-digit number still sorts last.
        assertEquals(List.of("boss_01", "boss_1", "boss_1_dup", "boss_02", "boss_99999999999"), keys("BOSS"));
        assertEquals(List.of("nether_ambient_1"), keys("nether_ambient"));
        // 3 menu, 5 boss and 1 nether_ambient make 9; song.ogg, bad-name_1.ogg and menu_1.txt are
        // not counted.
        assertEquals(9, MMenuSoundIndex.getTotalTrackCount());
        // A null pool name gives an empty list rather than an error.
        assertTrue(keys("song").isEmpty() && keys(null).isEmpty());
    }
}
