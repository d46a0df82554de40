// Stand-in for Architectury API's ClientTickEvent: fired at the end of each client tick.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import net.minecraft.class_310;

@FunctionalInterface
public interface ClientTickEvent {
    Event<ClientTickEvent> CLIENT_POST = new Event<>(listeners -> client ->
            listeners.forEach(listener -> listener.tick(client)));

    void tick(class_310 client);
}
