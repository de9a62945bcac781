/*
 * Stand-in for KubeJS's dev.latvian.mods.kubejs.script.ScriptType: which script set is loading.
 */
package dev.latvian.mods.kubejs.script;

public enum ScriptType {
    STARTUP,
    SERVER,
    CLIENT
}
