/*
 * Tests PanoramaCapturer's rules through captures typed in the stand-in client: the six face turns, the
 * centre crop and bilinear scale, the restored state, the numbered folder, the portrait window and the abort.
 */
package com.dalnodex.kjs.client.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnodex.kjs.TestClient;
import com.dalnodex.kjs.client.MMenuPaths;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PanoramaCapturerTest {
    static final Minecraft MC = TestClient.start();
    /**
     * Tests append " cheats" to this join command when the capture needs permission.
     */
    static final String JOIN = "join minecraft:overworld minecraft:plains";

    static List<Path> madeFolders() throws IOException {
        // The folder is created first, so listing it cannot fail; the list holds only direct
        // children.
        Files.createDirectories(MMenuPaths.MADE_PICS_DIR);
        try (Stream<Path> list = Files.list(MMenuPaths.MADE_PICS_DIR)) {
            return list.toList();
        }
    }

    /** Deletes made_pics, leaves the world and gives the window and target their start size. */
    static void restore() throws IOException {
        // Leaving the world aborts a running capture, and the tick lets the client carry that out
        // before the folders are deleted.
        TestClient.run("leave", "tick");
        madeFolders();
        try (Stream<Path> all = Files.walk(MMenuPaths.MADE_PICS_DIR)) {
            // Reverse order visits children before their parents, so each folder is already empty
            // when it is deleted, made_pics itself last.
            all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Returns the window and render target to 854 x 480, undoing the squaring and the sizes
        // the tests set.
        MC.m_91268_().m_166450_(854);
        MC.m_91268_().m_166452_(480);
        MC.m_91385_().m_83941_(854, 480, false);
        MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
    }

    @AfterEach
    void cleanUp() throws IOException {
        restore();
    }

    @Test
    void turnsThroughTheSixFacesThenRestoresAndWritesTheScaledCentre() throws IOException {
        TestClient.run(JOIN + " cheats");
        LocalPlayer player = MC.f_91074_;
        // Sets the values 30, 10, 40 and 50 that the assert after the capture expects back.
        player.m_146922_(30);
        player.m_146926_(10);
        player.f_20885_ = 40;
        player.f_20883_ = 50;
        Options options = MC.f_91066_;
        // Starting from third person lets the test check that the capture switches to first person
        // and then back.
        options.m_92157_(CameraType.THIRD_PERSON_BACK);
        RenderTarget target = MC.m_91385_();
        // A 1200 x 1024 target is wider than tall, so the crop keeps the centre 1024 square,
        // starting at x = (1200 - 1024) / 2 = 88.
        target.m_83941_(1200, 1024, false);
        // ABGR with alpha 0, blue 0x40, green y and red x.
        for (int i = 0; i < target.pixels.length; i++) {
            // Index i sits at x = i % 1200 and y = i / 1200; for example i = 1201 is x 1, y 1 and
            // holds 0x400101.
            target.pixels[i] = 0x400000 | (i / 1200 % 256) << 8 | i % 1200 % 256;
        }
        // Folders the capture's second may already have, so it gets a numbered one.
        LocalDateTime now = LocalDateTime.now();
        // The current second plus the next four are taken, which covers the time until the command
        // runs; the assert on the folder name below expects the suffix "_made_2".
        for (int s = 0; s < 5; s++) {
            Files.createDirectories(MMenuPaths.MADE_PICS_DIR.resolve(now.plusSeconds(s)
                    .format(DateTimeFormatter.ofPattern("dd_MM_yyyy_ss_mm_HH")) + "_made"));
        }
        List<Path> before = madeFolders();

        TestClient.run("/kjs picture made 512");
        List<String> turns = new ArrayList<>();
        // Ticks one at a time, for at most 40 ticks, stopping once the capture ends.
        for (int i = 0; i < 40 && PanoramaCapturer.isCapturing(); i++) {
            TestClient.run("tick");
            String turn = player.m_146908_() + "/" + player.m_146909_();
            // A turn is recorded only while that option flag is set and only when it differs from
            // the last one, so each face is counted once however many ticks it takes.
            if (options.f_92062_ && (turns.isEmpty() || !turns.get(turns.size() - 1).equals(turn))) {
                turns.add(turn);
                // While a face is shown, the two head values match, the camera is first person,
                // the option and the hand are off, and panoramic mode is on.
                assertEquals(player.m_146908_(), player.f_20885_);
                assertEquals(CameraType.FIRST_PERSON, options.m_92176_());
                assertFalse(options.m_231830_().m_231551_() || MC.f_91063_.renderHand);
                assertTrue(MC.f_91063_.panoramicMode);
            }
        }
        // Four level faces step by 90 from 30, with 300 stored as -60, and are followed by -90 and
        // 90 at the starting value.
        assertEquals(List.of("30.0/0.0", "120.0/0.0", "210.0/0.0", "-60.0/0.0", "30.0/-90.0", "30.0/90.0"), turns);
        assertFalse(PanoramaCapturer.isCapturing());
        // After the last face, all four values set before the capture are back.
        assertEquals(List.of(30f, 10f, 40f, 50f),
                List.of(player.m_146908_(), player.m_146909_(), player.f_20885_, player.f_20883_));
        assertEquals(CameraType.THIRD_PERSON_BACK, options.m_92176_());
        assertFalse(options.f_92062_ || MC.f_91063_.panoramicMode);
        assertTrue(options.m_231830_().m_231551_() && MC.f_91063_.renderHand);

        List<Path> made = new ArrayList<>(madeFolders());
        made.removeAll(before);
        assertEquals(1, made.size());
        // The unnumbered name and the extra folders made above are already taken, so the capture
        // gets the "_2" name.
        assertTrue(made.get(0).getFileName().toString().endsWith("_made_2"), made.toString());
        // The 1024 x 1024 centre (x from 88) at half size: each pixel blends a 2 x 2 block, alpha opaque.
        BufferedImage face = ImageIO.read(made.get(0).resolve("menu_01_face.png").toFile());
        assertEquals(512, face.getWidth());
        assertEquals(512, face.getHeight());
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                // Source x = 88 + 2x is always even, so a 2 x 2 block holds red values a and a + 1
                // with no wrap, and the result is a + 1; green works the same way. For x 0 and y 0
                // this gives 0xFF590140, with red moved into the ARGB position.
                int expected = 0xFF000040 | ((88 + 2 * x) % 256 + 1) << 16 | (2 * y % 256 + 1) << 8;
                assertEquals(expected, face.getRGB(x, y), x + "," + y);
            }
        }
    }

    @Test
    void aPortraitWindowIsMadeSquareAndLeavingMidCaptureAbortsAndRestores() throws IOException {
        Window window = MC.m_91268_();
        RenderTarget target = MC.m_91385_();
        // A portrait 480 x 854 window and target show how the capture squares a window that is
        // taller than wide.
        window.m_166450_(480);
        window.m_166452_(854);
        target.m_83941_(480, 854, false);
        List<Path> before = madeFolders();

        // After 5 ticks the capture is still running.
        TestClient.run(JOIN + " cheats", "/kjs picture made 512", "tick 5");
        assertTrue(PanoramaCapturer.isCapturing() && MC.f_91066_.f_92062_);
        // Both window and target are squared to the larger side, 854.
        assertEquals(List.of(854, 854, 854, 854),
                List.of(window.m_85441_(), window.m_85442_(), target.f_83915_, target.f_83916_));

        // Leaving the world in the middle of a capture aborts it, and the tick carries out the
        // abort.
        TestClient.run("leave", "tick");
        assertFalse(PanoramaCapturer.isCapturing());
        // The portrait sizes from before the capture are back.
        assertEquals(List.of(480, 854, 480, 854),
                List.of(window.m_85441_(), window.m_85442_(), target.f_83915_, target.f_83916_));
        assertFalse(MC.f_91066_.f_92062_ || MC.f_91063_.panoramicMode);
        assertTrue(MC.f_91066_.m_231830_().m_231551_() && MC.f_91063_.renderHand);
        List<Path> made = new ArrayList<>(madeFolders());
        made.removeAll(before);
        // The folder exists already, made when the capture began, but no face was written into it
        // before the abort.
        assertEquals(1, made.size());
        try (Stream<Path> faces = Files.list(made.get(0))) {
            assertEquals(0, faces.count());
        }
    }
}
