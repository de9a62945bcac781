/*
 * Stand-in for Forge's net.minecraftforge.eventbus.api.BusBuilder: builds an IEventBus that hands
 * the work to a net.neoforged.bus event bus.
 */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

import net.neoforged.bus.api.ICancellableEvent;

public final class BusBuilder {

    private BusBuilder() {
    }

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        net.neoforged.bus.api.IEventBus delegate = net.neoforged.bus.api.BusBuilder.builder().build();
        return new IEventBus() {
            @Override
            public <T extends Event> void addListener(Consumer<T> consumer) {
                delegate.addListener(consumer);
            }

            @Override
            public boolean post(Event event) {
                delegate.post(event);
                // Cancellation is read through the NeoForged ICancellableEvent interface after
                // dispatch, so any other event gives false here; Forge's own bus returns the
                // event's cancelled flag.
                return event instanceof ICancellableEvent cancellable && cancellable.isCanceled();
            }
        };
    }
}
