/*
 * Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: listeners by event type (taken
 * from the listener's method reference) and posting.
 */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Posts the event to its listeners; true when a cancellable event ended cancelled. */
    boolean post(Event event);
}
