// Stand-in for NeoForge 21.1's ClientTickEvent; Post is posted on the game bus after each client
// tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static final class Post extends ClientTickEvent {
    }
}
