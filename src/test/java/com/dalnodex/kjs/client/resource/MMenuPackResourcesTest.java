/*
 * Tests MMenuPackResources: the client's resources serving the virtual pack, and what the Finder's
 * pack offers, lists and refuses.
 */
package com.dalnodex.kjs.client.resource;

import static com.dalnodex.kjs.TestClient.run;
import static net.minecraft.server.packs.PackType.CLIENT_RESOURCES;
import static net.minecraft.server.packs.PackType.SERVER_DATA;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalnodex.kjs.TestClient;
import com.dalnodex.kjs.client.MMenuPaths;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Checks the virtual pack from two sides: through the running client's resource manager, and
 * through a Pack taken directly from a new Finder. The pack serves the generated sounds.json plus
 * the .ogg bytes read from the sounds folder, and answers only in its own namespace under client
 * resources. removeFiles deletes the two test files and reloads so later tests see the folder as
 * before.
 */
class MMenuPackResourcesTest {
    /**
     * The pack's namespace, which is also the namespace of every track event.
     */
    static final String NS = "m_menu_kjs_plugin";

    @AfterEach
    void removeFiles() throws Exception {
        Files.deleteIfExists(MMenuPaths.SOUNDS_DIR.resolve("menu.ogg"));
        Files.deleteIfExists(MMenuPaths.SOUNDS_DIR.resolve("boss_1.ogg"));
        run("/kjs m_menu reload");
    }

    static byte[] read(String path) throws Exception {
        // Reads the whole resource through the client, as the game would load it.
        return TestClient.start().m_91098_().m_213713_(new ResourceLocation(NS, path)).get().m_215507_().readAllBytes();
    }

    @Test
    void clientResourcesServeSoundsJsonAndTheOggFromDisk() throws Exception {
        MMenuPaths.ensureDefaultFilesExist();
        Files.write(MMenuPaths.SOUNDS_DIR.resolve("menu.ogg"), new byte[] {1, 2, 3});
        run("/kjs m_menu reload");
        assertArrayEquals(MMenuSoundIndex.getGeneratedSoundsJsonBytes(), read("sounds.json"));
        // The bytes come straight from the file on disk, not from a copy made at index time.
        assertArrayEquals(new byte[] {1, 2, 3}, read("sounds/menu.ogg"));
    }

    @Test
    void finderOffersOnePackThatAnswersOnlyForItsOwnSounds() throws Exception {
        MMenuPaths.ensureDefaultFilesExist();
        Files.write(MMenuPaths.SOUNDS_DIR.resolve("menu.ogg"), new byte[] {1});
        Files.write(MMenuPaths.SOUNDS_DIR.resolve("boss_1.ogg"), new byte[] {1});
        List<Pack> offered = new ArrayList<>();
        new MMenuPackResources.Finder().m_7686_(offered::add);
        // The Finder offers exactly one pack, under PACK_ID.
        assertEquals(List.of(MMenuPackResources.PACK_ID), offered.stream().map(Pack::m_10446_).toList());
        PackResources pack = offered.get(0).m_10445_();
        // The section this test asks for comes back with the value 15; any other section name
        // gives null.
        assertEquals(15, pack.m_5550_(PackMetadataSection.f_243696_).m_10374_());
        assertNull(pack.m_5550_(() -> "filter"));
        // The pack lists NS for client resources and no namespace at all for server data.
        assertEquals(List.of(Set.of(NS), Set.of()), List.of(pack.m_5698_(CLIENT_RESOURCES), pack.m_5698_(SERVER_DATA)));

        List<String> listed = new ArrayList<>();
        PackResources.ResourceOutput out = (loc, in) -> listed.add(loc.m_135815_());
        pack.m_8031_(CLIENT_RESOURCES, NS, "sounds", out);
        // Listing under "sounds" yields both .ogg files as sounds/<name> paths.
        assertEquals(Set.of("sounds/menu.ogg", "sounds/boss_1.ogg"), Set.copyOf(listed));
        pack.m_8031_(CLIENT_RESOURCES, NS, "sound", out);
        pack.m_8031_(CLIENT_RESOURCES, "minecraft", "", out);
        pack.m_8031_(SERVER_DATA, NS, "", out);
        // A near-miss folder ("sound"), the minecraft namespace and server data each add nothing,
        // so the count stays at 2.
        assertEquals(2, listed.size());

        // The pack does not answer for sounds.json in another namespace.
        assertNull(pack.m_214146_(CLIENT_RESOURCES, new ResourceLocation("minecraft", "sounds.json")));
        Files.delete(MMenuPaths.SOUNDS_DIR.resolve("boss_1.ogg"));
        // Once the file is deleted from disk, the same pack instance refuses it, with no reload in
        // between.
        assertNull(pack.m_214146_(CLIENT_RESOURCES, new ResourceLocation(NS, "sounds/boss_1.ogg")));
    }
}
