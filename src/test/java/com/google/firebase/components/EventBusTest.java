/*
 * Checks the event bus of ComponentRuntime. Events published before eager initialization wait in a
 * queue and are delivered when it runs. Later events arrive at once, only matching types reach a
 * handler, and nothing arrives after unsubscribing.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    @Test
    public void runtimeFlushesQueuedEventsThenDeliversUntilUnsubscribed() {
        // Runnable::run runs each delivery on the publishing thread, so handled is up to date
        // right after each publish.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList());
        Subscriber subscriber = runtime.get(Subscriber.class);
        Publisher publisher = runtime.get(Publisher.class);
        List<String> handled = new ArrayList<>();
        EventHandler<String> handler = event -> handled.add(event.getPayload());
        subscriber.subscribe(String.class, handler);

        publisher.publish(new Event<>(String.class, "queued"));
        assertEquals(Collections.emptyList(), handled);
        runtime.initializeEagerComponents(true);
        publisher.publish(new Event<>(String.class, "direct"));
        // No handler is subscribed for Integer, so this event is not recorded.
        publisher.publish(new Event<>(Integer.class, 1));
        subscriber.unsubscribe(String.class, handler);
        publisher.publish(new Event<>(String.class, "after"));

        assertEquals(java.util.Arrays.asList("queued", "direct"), handled);
    }
}
