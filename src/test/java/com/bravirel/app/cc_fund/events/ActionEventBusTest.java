/*
 * Checks how ActionEventBus.postActionWithHost routes actions. Two anonymous CardDetailHandler
 * subclasses record what their handleAction receives: one is built with the posting host, the
 * other with a fresh Object. A CardDetailActions action and a SettingActions action are both
 * posted on that host. Only the handler with the matching host is expected to get one action, the
 * CardDetailActions one with its data, and the other handler gets nothing.
 */
package com.bravirel.app.cc_fund.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.CardDetailActions;
import com.bravirel.app.cc_fund.actions.SettingActions;
import com.bravirel.app.cc_fund.handler.CardDetailHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An action posted with a host reaches, through the bus and its subscriber index, only the handler
 * of that host whose getActions lists the action's class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionEventBusTest {

    @Test
    public void actionReachesOnlyTheHandlerOfItsClassAndHost() {
        Object host = new Object();
        final List<Action> received = new ArrayList<>();
        final List<Action> otherHostReceived = new ArrayList<>();
        // Built with the same host object that the posts below use, so this is the one handler
        // that should match.
        CardDetailHandler handler = new CardDetailHandler(host) {
            @Override
            public void handleAction(Action action) {
                received.add(action);
            }
        };
        // Same handler class but a different host, so a delivery here would mean routing ignores
        // the host.
        CardDetailHandler otherHost = new CardDetailHandler(new Object()) {
            @Override
            public void handleAction(Action action) {
                otherHostReceived.add(action);
            }
        };

        // The trailing key and value become the action's data map, read back below through
        // getData().
        ActionEventBus.getInstance().postActionWithHost(host, CardDetailActions.class,
                CardDetailActions.ACTION_REQUEST_CARD_DATA, CardDetailActions.KEY_STRING_CARD_ID_MD5, "c-1");
        ActionEventBus.getInstance().postActionWithHost(host, SettingActions.class,
                SettingActions.ACTION_REQUEST_SETTING_DATA);
        // The asserts run right after the posts with no waiting, so delivery is expected to finish
        // inside postActionWithHost; unregistering keeps both handlers off the singleton bus for
        // later tests.
        handler.unregister();
        otherHost.unregister();

        assertEquals(1, received.size());
        assertEquals(CardDetailActions.class, received.get(0).getClazz());
        assertEquals("c-1", received.get(0).getData().get(CardDetailActions.KEY_STRING_CARD_ID_MD5));
        assertTrue(otherHostReceived.isEmpty());
    }
}
