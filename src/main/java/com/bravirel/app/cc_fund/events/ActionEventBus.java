/*
 * Wraps one EventBus set up with SubscriberIndex, and builds Action objects from alternating
 * key/value arguments before posting them. BaseActionHandler's onAction is the indexed subscriber
 * for these Action events.
 */
package com.bravirel.app.cc_fund.events;

import com.bravirel.app.cc_fund.actions.Action;

import org.greenrobot.eventbus.EventBus;

public class ActionEventBus {

    private final EventBus eventBus;

    private static ActionEventBus instance;

    private ActionEventBus(EventBus bus) {
        this.eventBus = bus;
    }

    /**
     * Creates the singleton lazily; installDefaultEventBus throws if EventBus's default instance
     * already exists, so this must run before any direct EventBus.getDefault() call.
     */
    public static ActionEventBus getInstance() {
        if (instance == null) {
            SubscriberIndex subscriberIndex = new SubscriberIndex();
            // installs the default bus with the subscriber index, then wraps that default bus
            EventBus.builder().addIndex(subscriberIndex).installDefaultEventBus();
            instance = new ActionEventBus(EventBus.getDefault());
        }
        return instance;
    }

    public void register(Object o) {
        eventBus.register(o);
    }

    public void unregister(Object o) {
        eventBus.unregister(o);
    }

    public void post(Object o) {
        eventBus.post(o);
    }


    public void postAction(Class executor, int type, Object... data) {
        postActionWithHost(null, executor, type, data);
    }

    /**
     * Rejects type -1 and an odd number of data items. Each key must be a String or the cast
     * throws, and a pair with a null key or value is dropped, so ("id", 5, "name", null) bundles
     * only id.
     */
    public void postActionWithHost(Object host, Class executor, int type, Object... data) {
        if (type == -1) throw new IllegalArgumentException("Type must not be empty");
        if (data.length % 2 != 0)
            throw new IllegalArgumentException("Data must be a valid list of key,value pairs");

        Action.Builder action = Action.type(executor, type).host(host);
        int i = 0;
        while (i < data.length) {
            String key = (String) data[i++];
            Object value = data[i++];
            if (key != null && value != null) {
                action.bundle(key, value);
            }
        }
        post(action.build());
    }
}
