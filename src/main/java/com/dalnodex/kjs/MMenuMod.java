/*
 * Mod entry point that only on the client dist passes the mod event bus to MMenuClient.init, so
 * the client-only setup there is never run on a dedicated server.
 */
package com.dalnodex.kjs;

import com.dalnodex.kjs.client.MMenuClient;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MMenuMod.MOD_ID)
public class MMenuMod {

    public static final String MOD_ID = "m_menu_kjs_plugin";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MMenuMod() {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MMenuClient.init(
                FMLJavaModLoadingContext.get().getModEventBus()
        ));
    }
}
