/*
 * Stand-in for KubeJS's dev.latvian.mods.kubejs.KubeJSPlugin: the base class of plugins, with the two
 * hooks this run calls (client start, bindings before client scripts).
 */
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;

public class KubeJSPlugin {

    public void clientInit() {
    }

    public void registerBindings(BindingsEvent event) {
    }
}
