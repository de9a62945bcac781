/*
 * Drives a multi-tick state machine that renders the world from six camera directions and saves
 * each frame as a square image in a new folder. scheduleCapture moves from IDLE to
 * WAIT_CHAT_CLOSE; tickClient counts down two ticks, then beginCaptureSession saves camera, option
 * and window state, creates the folder and enters CAPTURING. While capturing, onRenderTickStart
 * re-forces the capture settings and face rotation every frame. onRenderTickEnd counts frames,
 * grabs the framebuffer once a face has settled and advances the face. finishCaptureSession
 * restores everything and reports in chat after six faces, a failure or leaving the world. All
 * state is static, so only one capture runs at a time.
 */
package com.dalnodex.kjs.client.command;

import com.dalnodex.kjs.MMenuMod;
import com.dalnodex.kjs.client.MMenuPaths;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

/**
 * Captures the current world view as a 6-face cube panorama: six square
 * images, one per cube face.
 *
 * <p>For each of the 6 cube directions the player camera is pointed along the
 * face direction, the world is rendered for a few frames, and at the end of the
 * render tick a {@link Screenshot} of the main framebuffer is taken. The capture
 * is center-cropped to a square, bilinearly resized to the requested size and
 * written into a fresh folder under {@code kubejs/m_menu/pictures/made_pics/}.</p>
 */
public final class PanoramaCapturer {

    /**
     * Folder names use this pattern plus a "_made" suffix; since the finest unit is seconds, two
     * captures in the same second collide and createOutputDirectory adds a numeric suffix.
     */
    private static final DateTimeFormatter FOLDER_DATE_FORMAT =
        DateTimeFormatter.ofPattern("dd_MM_yyyy_ss_mm_HH");

    /**
     * WAIT_CHAT_CLOSE gives the closed screen time to disappear; CAPTURING means faces are being
     * rendered and saved.
     */
    private enum State { IDLE, WAIT_CHAT_CLOSE, CAPTURING }

    // Extra frames rendered before the first face is captured.
    private static final int WARMUP_FRAMES = 3;
    /**
     * Frames counted per face after a rotation change before the framebuffer is read. With warmup,
     * the first face is saved on the 8th render-tick end (counter -3 up to 5) and each later face
     * on the 5th.
     */
    private static final int SETTLE_FRAMES_PER_FACE = 5;

    /**
     * Every hook checks this first, so calls made while IDLE do nothing.
     */
    private static State state = State.IDLE;
    private static int targetSize = 1024;
    /**
     * Ticks still to wait in WAIT_CHAT_CLOSE before the session begins.
     */
    private static int waitTicks = 0;

    private static Path outputDir = null;
    /**
     * Index 0–5 into MMenuPaths.PANORAMA_FILES and into the rotation table of applyFaceRotation.
     */
    private static int currentFace = 0;
    /**
     * Negative during warmup; reset to 0 after each saved face.
     */
    private static int frameCounter = 0;

    // Saved state to restore after capture finishes (or aborts)
    private static float origXRot;
    private static float origYRot;
    private static float origYHeadRot;
    private static float origYBodyRot;
    private static boolean origHideGui;
    private static boolean origBobView;
    private static CameraType origCameraType;

    // Window resize state — when the framebuffer is taller than wide, the
    // window is temporarily resized to a square.
    private static boolean resizedPortraitWindow = false;
    /**
     * Meaningful only while resizedPortraitWindow is true; finishCaptureSession uses these to undo
     * the square resize.
     */
    private static int origWindowWidth;
    private static int origWindowHeight;

    private PanoramaCapturer() {}

    public static boolean isCapturing() {
        // True in both WAIT_CHAT_CLOSE and CAPTURING, so it also covers the waiting period.
        return state != State.IDLE;
    }

    /**
     * Kicks off a capture. Must be called on the client thread (e.g. from a
     * {@code /kjs} command executor).
     */
    public static void scheduleCapture(int size) {
        // A second request while one is pending or running is dropped silently, so the running
        // session's folder and saved state are not overwritten.
        if (state != State.IDLE) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91080_ != null) {
            // Closes any open screen, such as chat, so it does not show in the captures.
            mc.m_91152_(null);
        }

        // Clamped again here, so other callers asking for 100 or 8192 get 512 or 4096.
        targetSize = Math.max(MMenuClientCommands.MIN_PANORAMA_SIZE, Math.min(MMenuClientCommands.MAX_PANORAMA_SIZE, size));
        // tickClient lowers this to 1, then 0, and starts the session on the third tick.
        waitTicks = 2;
        state = State.WAIT_CHAT_CLOSE;
    }

    /**
     * Client tick handler. Waits a couple of ticks for the chat screen to close
     * before starting the capture.
     */
    public static void tickClient(Minecraft mc) {
        if (state != State.WAIT_CHAT_CLOSE) {
            return;
        }
        // Leaving the world while waiting cancels with nothing to restore, because no state has
        // been saved yet.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            state = State.IDLE;
            return;
        }
        if (waitTicks > 0) {
            waitTicks--;
            return;
        }
        beginCaptureSession(mc);
    }

    private static void beginCaptureSession(Minecraft mc) {
        MMenuPaths.ensureDefaultFilesExist();

        outputDir = createOutputDirectory();
        // This failure happens before any camera or option is changed, so returning to IDLE is
        // enough.
        if (outputDir == null) {
            state = State.IDLE;
            sendError(mc, "Failed to create output folder inside kubejs/m_menu/pictures/made_pics/.");
            return;
        }

        // Save original camera + UI state for restoration
        origXRot = mc.f_91074_.m_146909_();
        // Saved before anything is modified; finishCaptureSession writes these back on success and
        // on abort alike.
        origYRot = mc.f_91074_.m_146908_();
        origYHeadRot = mc.f_91074_.f_20885_;
        origYBodyRot = mc.f_91074_.f_20883_;
        origHideGui = mc.f_91066_.f_92062_;
        origBobView = mc.f_91066_.m_231830_().m_231551_();
        origCameraType = mc.f_91066_.m_92176_();

        // Hide the GUI and force the first-person camera.
        mc.f_91066_.f_92062_ = true;
        mc.f_91066_.m_231830_().m_231514_(false); // disable view bobbing
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);

        // Game renderer flags for the capture; restored in finishCaptureSession.
        mc.f_91063_.m_172775_(false);
        // finishCaptureSession writes the opposite fixed values back rather than saved ones.
        mc.f_91063_.m_172779_(true);

        // Handle portrait window (height > width) — resize to a square whose
        // side is the framebuffer height.
        Window window = mc.m_91268_();
        RenderTarget mainTarget = mc.m_91385_();
        resizedPortraitWindow = false;
        // Portrait case: a 1080x1920 framebuffer becomes 1920x1920, so the centered crop uses the
        // full height instead of only 1080 pixels.
        if (mainTarget.f_83915_ < mainTarget.f_83916_) {
            origWindowWidth = window.m_85441_();
            origWindowHeight = window.m_85442_();
            int sq = mainTarget.f_83916_; // square side = framebuffer height
            window.m_166450_(sq);
            window.m_166452_(sq);
            // Resizes the main render target to the new square size at once, before the first
            // captured frame.
            mainTarget.m_83941_(sq, sq, Minecraft.f_91002_);
            resizedPortraitWindow = true;
        }

        currentFace = 0;
        // Starting below zero adds WARMUP_FRAMES extra frames before face 0; the rotation for face
        // 0 is applied now.
        frameCounter = -WARMUP_FRAMES;
        applyFaceRotation(mc, currentFace);

        // Set last, so the render hooks act only once all saved state is in place.
        state = State.CAPTURING;
    }

    /**
     * Runs at the start of a render tick while capturing; re-applies the capture
     * options and the current face rotation.
     */
    public static void onRenderTickStart(Minecraft mc) {
        if (state != State.CAPTURING) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // Leaving the world mid-capture ends the session as a failure and still restores the
            // options.
            finishCaptureSession(mc, false, "Capture aborted (left world).");
            return;
        }
        // re-force options that may have been toggled mid-capture
        // (e.g. player pressed F1, re-pressed F5, a mod reset it, etc.)
        mc.f_91066_.f_92062_ = true;
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        mc.f_91063_.m_172775_(false);
        mc.f_91063_.m_172779_(true);
        // Re-applied every frame because input or other code may change the player's rotation
        // between frames.
        applyFaceRotation(mc, currentFace);
    }

    public static void onRenderTickEnd(Minecraft mc) {
        if (state != State.CAPTURING) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            finishCaptureSession(mc, false, "Capture aborted (left world).");
            return;
        }

        frameCounter++;

        // Earlier frames are only counted; the frame on which the counter reaches the threshold is
        // the one saved.
        if (frameCounter < SETTLE_FRAMES_PER_FACE) {
            return;
        }

        // Capture the framebuffer now.
        try {
            RenderTarget mainTarget = mc.m_91385_();
            // PANORAMA_FILES supplies the file name for each face index.
            Path outFile = outputDir.resolve(MMenuPaths.PANORAMA_FILES[currentFace]);

            // Try-with-resources closes both images even if scaling or writing throws.
            try (NativeImage rawFrame = Screenshot.m_92279_(mainTarget);
                 NativeImage squareFace = cropCenterSquareAndScale(rawFrame, targetSize)) {
                squareFace.m_85066_(outFile);
            }
        } catch (Exception e) {
            // Any failure while grabbing, scaling or writing aborts the whole capture; faces
            // already written stay in the folder.
            MMenuMod.LOGGER.error("[M-Menu] Panorama face {} capture failed.", currentFace, e);
            finishCaptureSession(mc, false, "Panorama capture failed: "
                + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()));
            return;
        }

        currentFace++;
        frameCounter = 0;

        // After face 5 all six files exist and the session ends successfully; otherwise the next
        // rotation is set for the following frames.
        if (currentFace >= 6) {
            finishCaptureSession(mc, true, null);
        } else {
            applyFaceRotation(mc, currentFace);
        }
    }

    /**
     * Points the player camera along the direction of the given cube face.
     * All 6 directions are achieved using a yaw + pitch combo:
     * <pre>
     *   idx0 : yaw = base         pitch = 0   (front)
     *   idx1 : yaw = base + 90    pitch = 0   (right)
     *   idx2 : yaw = base + 180   pitch = 0   (back)
     *   idx3 : yaw = base - 90    pitch = 0   (left)
     *   idx4 : yaw = base         pitch = -90 (up)
     *   idx5 : yaw = base         pitch = +90 (down)
     * </pre>
     * No FOV is modified: the captured frame is a square sub-region of the
     * normal viewport.
     */
    private static void applyFaceRotation(Minecraft mc, int face) {
        if (mc.f_91074_ == null) return;

        float yaw = origYRot;
        float pitch = 0.0f;
        switch (face) {
            case 0 -> { yaw = origYRot;                       pitch = 0.0f; }
            // Java's % keeps the sign, so yaw stays below 360 in magnitude but may be negative: a
            // base of 30 gives face 3 a yaw of -60.
            case 1 -> { yaw = (origYRot + 90f)  % 360f;       pitch = 0.0f; }
            case 2 -> { yaw = (origYRot + 180f) % 360f;       pitch = 0.0f; }
            case 3 -> { yaw = (origYRot - 90f)  % 360f;       pitch = 0.0f; }
            case 4 -> { yaw = origYRot;                       pitch = -90f; }
            case 5 -> { yaw = origYRot;                       pitch = 90f;  }
            default -> {}
        }

        // Write both the current and the previous-tick rotation fields.
        mc.f_91074_.m_146922_(yaw);
        mc.f_91074_.m_146926_(pitch);
        mc.f_91074_.f_19859_ = yaw;
        mc.f_91074_.f_19860_ = pitch;

        // Head and body yaw, current and previous, all follow the face yaw; pitch goes only to the
        // fields above.
        mc.f_91074_.f_20885_ = yaw;
        mc.f_91074_.f_20886_ = yaw;
        mc.f_91074_.f_20883_ = yaw;
        mc.f_91074_.f_20884_ = yaw;
    }

    /**
     * Crops the largest centered square out of the framebuffer capture and
     * downscales it (or upscales, if necessary) to the requested output size
     * with bilinear sampling. The output is fully opaque.
     */
    private static NativeImage cropCenterSquareAndScale(NativeImage src, int outSize) {
        int srcW = src.m_84982_();
        int srcH = src.m_85084_();
        // Example: a 1920x1080 capture gives side 1080, offsetX 420 and offsetY 0.
        int side = Math.min(srcW, srcH);
        int offsetX = (srcW - side) / 2;
        int offsetY = (srcH - side) / 2;

        NativeImage dst = new NativeImage(NativeImage.Format.RGBA, outSize, outSize, false);

        // When the crop already matches the output size, pixels are copied directly without
        // interpolation.
        if (side == outSize) {
            // straight 1:1 copy + force alpha opaque
            for (int y = 0; y < outSize; y++) {
                int sy = offsetY + y;
                for (int x = 0; x < outSize; x++) {
                    int abgr = src.m_84985_(offsetX + x, sy);
                    // Forces the top byte, which holds alpha in this packing, to 0xFF.
                    dst.m_84988_(x, y, abgr | 0xFF000000);
                }
            }
            return dst;
        }

        // Source pixels per output pixel: for side 1080 and output 1024 this is about 1.0547; it
        // is below 1 when upscaling.
        double scale = (double) side / outSize;
        for (int y = 0; y < outSize; y++) {
            // bilinear sample position in source image
            double srcYf = offsetY + (y + 0.5) * scale - 0.5;
            int y0 = clampInt((int) Math.floor(srcYf), offsetY, offsetY + side - 1);
            // At the bottom edge y1 clamps to y0, so the blend reuses the last row.
            int y1 = clampInt(y0 + 1, offsetY, offsetY + side - 1);
            double wy = srcYf - Math.floor(srcYf);
            // When upscaling, the first positions fall above the crop; zeroing the weight makes
            // the edge row be used alone.
            if (srcYf < offsetY) wy = 0.0;

            for (int x = 0; x < outSize; x++) {
                double srcXf = offsetX + (x + 0.5) * scale - 0.5;
                int x0 = clampInt((int) Math.floor(srcXf), offsetX, offsetX + side - 1);
                int x1 = clampInt(x0 + 1, offsetX, offsetX + side - 1);
                double wx = srcXf - Math.floor(srcXf);
                if (srcXf < offsetX) wx = 0.0;

                int p00 = src.m_84985_(x0, y0);
                int p10 = src.m_84985_(x1, y0);
                int p01 = src.m_84985_(x0, y1);
                int p11 = src.m_84985_(x1, y1);

                // Blend the three color channels (low three bytes) separately; alpha is forced opaque.
                int b0 = bilerpChannel((p00 >>> 0) & 0xFF, (p10 >>> 0) & 0xFF, (p01 >>> 0) & 0xFF, (p11 >>> 0) & 0xFF, wx, wy);
                int g0 = bilerpChannel((p00 >>> 8) & 0xFF, (p10 >>> 8) & 0xFF, (p01 >>> 8) & 0xFF, (p11 >>> 8) & 0xFF, wx, wy);
                int r0 = bilerpChannel((p00 >>> 16) & 0xFF, (p10 >>> 16) & 0xFF, (p01 >>> 16) & 0xFF, (p11 >>> 16) & 0xFF, wx, wy);

                // Repacks the channels in the byte order they were read in, with alpha fixed at
                // 0xFF.
                int packed = 0xFF000000 | (r0 << 16) | (g0 << 8) | b0;
                dst.m_84988_(x, y, packed);
            }
        }
        return dst;
    }

    /**
     * Bilinear blend of one 8-bit channel, clamped to 0..255.
     */
    private static int bilerpChannel(int c00, int c10, int c01, int c11, double wx, double wy) {
        double top = c00 * (1.0 - wx) + c10 * wx;
        double bot = c01 * (1.0 - wx) + c11 * wx;
        // Rounds to the nearest value; the clamp keeps the result within one byte.
        int val = (int) Math.round(top * (1.0 - wy) + bot * wy);
        return clampInt(val, 0, 255);
    }

    private static int clampInt(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static void finishCaptureSession(Minecraft mc, boolean success, String errorMessage) {
        // State goes to IDLE first, so the render hooks stop even if restoring throws.
        state = State.IDLE;

        try {
            // Restore camera rotation (must write both current and old values)
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_146922_(origYRot);
                mc.f_91074_.m_146926_(origXRot);
                mc.f_91074_.f_19859_ = origYRot;
                mc.f_91074_.f_19860_ = origXRot;
                mc.f_91074_.f_20885_ = origYHeadRot;
                mc.f_91074_.f_20886_ = origYHeadRot;
                mc.f_91074_.f_20883_ = origYBodyRot;
                mc.f_91074_.f_20884_ = origYBodyRot;
            }

            // Restore GUI + settings
            mc.f_91066_.f_92062_ = origHideGui;
            mc.f_91066_.m_231830_().m_231514_(origBobView);
            mc.f_91066_.m_92157_(origCameraType);

            // These are fixed values, not ones saved in beginCaptureSession.
            mc.f_91063_.m_172775_(true);  // re-enable
            mc.f_91063_.m_172779_(false);

            // Restore window size if we resized it for portrait
            if (resizedPortraitWindow) {
                Window window = mc.m_91268_();
                RenderTarget mainTarget = mc.m_91385_();
                window.m_166450_(origWindowWidth);
                window.m_166452_(origWindowHeight);
                mainTarget.m_83941_(origWindowWidth, origWindowHeight, Minecraft.f_91002_);
                mainTarget.m_83947_(true);
                resizedPortraitWindow = false;
            }
        } catch (Exception e) {
            // A restore error is only logged, so the chat report below still runs.
            MMenuMod.LOGGER.warn("[M-Menu] Minor issue restoring state after panorama capture: {}", e.getMessage());
        }

        // The success message needs the folder and a player; an abort with a null message reports
        // nothing in chat.
        if (success && outputDir != null && mc.f_91074_ != null) {
            MMenuMod.LOGGER.info("[M-Menu] Captured 6-face {}x{} panorama to {}",
                targetSize, targetSize, outputDir);

            // Shows the folder name as a link; clicking asks the client to open the absolute
            // folder path, and hovering shows that path.
            Component clickableFolder = Component.m_237113_(outputDir.getFileName().toString())
                .m_130938_(style -> style
                    .m_131140_(ChatFormatting.AQUA)
                    .m_131162_(true)
                    .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE,
                        outputDir.toAbsolutePath().toString()))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_("Click to open " + outputDir.toAbsolutePath()))));

            mc.f_91074_.m_213846_(
                Component.m_237113_("[M-Menu] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Saved " + targetSize + "x" + targetSize
                        + " 6-face panorama to ").m_130940_(ChatFormatting.GREEN))
                    .m_7220_(clickableFolder)
            );
        } else if (!success && errorMessage != null) {
            sendError(mc, errorMessage);
        }

        // Cleared so a finished session's folder is never reused; each session creates its own.
        outputDir = null;
    }

    private static Path createOutputDirectory() {
        try {
            Files.createDirectories(MMenuPaths.MADE_PICS_DIR);
            String baseName = LocalDateTime.now().format(FOLDER_DATE_FORMAT) + "_made";
            Path dir = MMenuPaths.MADE_PICS_DIR.resolve(baseName);
            // Collisions get "_2", "_3" and so on appended to the base name until a free path is
            // found.
            int counter = 2;
            while (Files.exists(dir)) {
                dir = MMenuPaths.MADE_PICS_DIR.resolve(baseName + "_" + counter);
                counter++;
            }
            Files.createDirectories(dir);
            return dir;
        } catch (Exception e) {
            MMenuMod.LOGGER.error("[M-Menu] Could not create panorama output directory.", e);
            // Any I/O error gives null, which beginCaptureSession treats as failure.
            return null;
        }
    }

    private static void sendError(Minecraft mc, String message) {
        // Without a player the message is dropped.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_213846_(
                Component.m_237113_("[M-Menu] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.RED))
            );
        }
    }
}
