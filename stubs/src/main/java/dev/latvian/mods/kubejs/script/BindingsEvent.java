/*
 * Stand-in for KubeJS's dev.latvian.mods.kubejs.script.BindingsEvent: lets plugins put named Java
 * values into a script scope as globals before the scripts run.
 */
package dev.latvian.mods.kubejs.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class BindingsEvent {

    private final ScriptType type;
    private final Scriptable scope;

    public BindingsEvent(ScriptType type, Scriptable scope) {
        this.type = type;
        this.scope = scope;
    }

    public ScriptType getType() {
        return type;
    }

    /** Wraps the value for Rhino (a Java object's public fields become writable properties). */
    public void add(String name, Object value) {
        ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
    }
}
