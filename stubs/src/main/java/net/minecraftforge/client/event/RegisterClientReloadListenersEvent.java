/*
 * Stand-in for Forge's net.minecraftforge.client.event.RegisterClientReloadListenersEvent: registered
 * reload listeners go into the list the poster gave.
 */
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {

    private final List<PreparableReloadListener> sink;

    public RegisterClientReloadListenersEvent(List<PreparableReloadListener> sink) {
        this.sink = sink;
    }

    public void registerReloadListener(PreparableReloadListener reloadListener) {
        sink.add(reloadListener);
    }
}
