/*
 * Tests MusicManagerMixin's tick handler: it stops the vanilla music and cancels the vanilla tick.
 */
package com.dalnodex.kjs.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Invokes the mixin's private tick handler on an anonymous subclass that counts calls to
 * m_120186_, then checks that the method ran once and the cancellable vanilla tick was cancelled.
 */
class MusicManagerMixinTest {
    @Test
    void tickStopsVanillaMusicAndCancelsTheVanillaTick() throws Exception {
        int[] stops = {0};
        MusicManagerMixin mixin = new MusicManagerMixin() {
            @Override
            public void m_120186_() {
                stops[0]++;
            }
        };
        Method handler = MusicManagerMixin.class.getDeclaredMethod("mmenu$delegateMusicTick", CallbackInfo.class);
        handler.setAccessible(true);
        CallbackInfo ci = new CallbackInfo("tick", true);
        handler.invoke(mixin, ci);
        assertEquals(1, stops[0]);
        // Cancelling is what keeps the vanilla tick from running after the handler.
        assertTrue(ci.isCancelled());
    }
}
