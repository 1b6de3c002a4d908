/*
 * Dispatches events to the handlers registered for the event's exact type class, running each
 * handler on the executor it was subscribed with. Until enablePublishingAndFlushPending is called,
 * publish only queues events. That call replays the queue in arrival order, and from then on
 * publish dispatches at once. The type-to-handlers map is guarded by this object's lock, while
 * each per-type ConcurrentHashMap can be iterated during dispatch without holding it.
 */
package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, Subscriber {
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers = new HashMap<>();
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Executor defaultExecutor;

    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Events are queued until the pending queue has been drained
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }

        // Handlers are looked up by event.getType() alone, so a handler for a supertype does not
        // receive events of a subtype. Dispatch happens after the lock is released, so handlers
        // run without this object's lock held.
        for (Entry<EventHandler<Object>, Executor> entry : this.getSubscribers(event)) {
            entry.getValue().execute(() -> {
                ((EventHandler) entry.getKey()).handle(event);
            });
        }

    }

    private synchronized Set<Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = this.subscribers.get(event.getType());
        // Returns the live entry set of the per-type ConcurrentHashMap. Its iterator does not
        // throw on concurrent changes, so a dispatch in progress may or may not see a subscribe or
        // unsubscribe made meanwhile.
        return handlers == null ? Collections.emptySet() : handlers.entrySet();
    }

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The handler is the map key, so subscribing the same handler again for a type replaces
        // its executor instead of adding a second entry.
        if (!this.subscribers.containsKey(type)) {
            this.subscribers.put(type, new ConcurrentHashMap<>());
        }

        this.subscribers.get(type).put((EventHandler<Object>) handler, executor);
    }

    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        this.subscribe(type, this.defaultExecutor, handler);
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        if (this.subscribers.containsKey(type)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.subscribers.get(type);
            handlers.remove(handler);
            // An emptied per-type map is dropped, and a later subscribe for that type creates a
            // fresh one.
            if (handlers.isEmpty()) {
                this.subscribers.remove(type);
            }

        }
    }

    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> localPendingEvents = null;
        synchronized (this) {
            // Swapping the queue to null under the lock lets only one caller take the buffered
            // events; a second call finds null and does nothing.
            if (this.pendingEvents != null) {
                localPendingEvents = this.pendingEvents;
                this.pendingEvents = null;
            }
        }

        if (localPendingEvents != null) {
            // Each buffered event goes back through publish, which now dispatches directly because
            // the queue is null.
            for (Event<?> event : localPendingEvents) {
                this.publish(event);
            }
        }

    }
}
