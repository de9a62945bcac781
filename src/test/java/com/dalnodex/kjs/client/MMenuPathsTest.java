/*
 * Tests MMenuPaths.ensureDefaultFilesExist: the folders and the four template copies appear in a clean
 * kubejs/m_menu, and a file the player edited is left as it is.
 */
package com.dalnodex.kjs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class MMenuPathsTest {

    /**
     * Each of these four files has a template of the same file name under
     * /assets/m_menu_kjs_plugin/templates/, which the loop at the end compares against.
     */
    private static final List<Path> COPIES = List.of(MMenuPaths.MENU_DESCRIPTION_FILE, MMenuPaths.MENU_SCHEMA_FILE,
            MMenuPaths.README_FILE, MMenuPaths.MUSIC_SETTINGS_SCRIPT);

    @Test
    void createsTheFoldersAndCopiesAndKeepsAnEditedFile() throws IOException {
        for (Path copy : COPIES) {
            Files.deleteIfExists(copy);
        }
        // Only empty folders can be deleted; a folder still holding other tests' pictures throws
        // DirectoryNotEmptyException and is kept, which is why only MADE_PICS_DIR and SOUNDS_DIR
        // are asserted afterwards.
        for (Path dir : new Path[] {MMenuPaths.MADE_PICS_DIR, MMenuPaths.PICTURES_DIR, MMenuPaths.SOUNDS_DIR}) {
            try {
                Files.deleteIfExists(dir);
            } catch (DirectoryNotEmptyException e) {
                // files of another test stay
            }
        }
        MMenuPaths.ensureDefaultFilesExist();
        assertTrue(Files.isDirectory(MMenuPaths.MADE_PICS_DIR) && Files.isDirectory(MMenuPaths.SOUNDS_DIR));
        for (Path copy : COPIES) {
            // Each copy must match its bundled template exactly once both are read as UTF-8.
            try (InputStream template = getClass().getResourceAsStream("/assets/m_menu_kjs_plugin/templates/" + copy.getFileName())) {
                assertEquals(new String(template.readAllBytes(), StandardCharsets.UTF_8), Files.readString(copy));
            }
        }

        // A second call must leave an existing file alone, even one whose text no longer matches
        // the template.
        Files.writeString(MMenuPaths.README_FILE, "my notes");
        MMenuPaths.ensureDefaultFilesExist();
        assertEquals("my notes", Files.readString(MMenuPaths.README_FILE));
        // Deleting the edited README and calling again puts the template copy back for later
        // tests.
        Files.delete(MMenuPaths.README_FILE);
        MMenuPaths.ensureDefaultFilesExist();
    }
}
