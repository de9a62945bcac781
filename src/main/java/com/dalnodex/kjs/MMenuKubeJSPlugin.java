/*
 * Exposes MMenuMusicConfig.INSTANCE to KubeJS client scripts as the global `MMenu`, making sure
 * the default files, including the music settings script, exist first.
 */
package com.dalnodex.kjs;

import com.dalnodex.kjs.client.MMenuPaths;
import com.dalnodex.kjs.client.config.MMenuMusicConfig;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;

public class MMenuKubeJSPlugin extends KubeJSPlugin {

    @Override
    public void clientInit() {
        MMenuPaths.ensureDefaultFilesExist();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        if (event.getType() != ScriptType.CLIENT) {
            return;
        }

        // Reset before binding so each client script load starts from default music settings.
        MMenuPaths.ensureDefaultFilesExist();
        MMenuMusicConfig.resetToDefaults();
        event.add("MMenu", MMenuMusicConfig.INSTANCE);

        MMenuMod.LOGGER.debug("[M-Menu] Registered `MMenu` binding for KubeJS client_scripts.");
    }
}
