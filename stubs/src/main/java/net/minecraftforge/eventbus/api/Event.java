/*
 * Stand-in for Forge's net.minecraftforge.eventbus.api.Event: the base of every Forge event, built on
 * the NeoForged bus event so that bus can dispatch it.
 */
package net.minecraftforge.eventbus.api;

public class Event extends net.neoforged.bus.api.Event {

    public Event() {
    }
}
