/*
 * Base for handlers that subscribe to ActionEventBus and turn dispatched Action objects into work.
 * Constructing one registers it on the bus at once; onAction then drops actions aimed at another
 * host or whose class is outside getActions, logs the rest and passes them to the subclass's
 * handleAction. A separate set of ChangeListener lets response callbacks announce data changes
 * through notifyListeners.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.events.ActionEventBus;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;

public abstract class BaseActionHandler {


    /**
     * 宿主，承载事件队列的ui组件 <br/>
     * 如果此字段为null，表明handler可以处理所有宿主的action
     */
    protected Object host;

    /**
     * Created on the first addListener, so null means no listener was ever added.
     */
    private HashSet<ChangeListener> listeners;

    public interface ChangeListener {
        void onChanged();
    }

    protected BaseActionHandler(Object host) {
        this.host = host;
        // Registration runs inside the super constructor, before the subclass's field initializers
        // and constructor body, so an event delivered that early would see those fields unset.
        register();
    }

    protected BaseActionHandler() {
        this(null);
    }

    protected void register() {
        ActionEventBus.getInstance().register(this);
    }

    public void unregister() {
        // host is cleared before leaving the bus; callbacks that copy handler.host into posted
        // data then carry null.
        host = null;
        ActionEventBus.getInstance().unregister(this);
    }


    public abstract HashSet<Class> getActions();

    public abstract void handleAction(Action action);


    /**
     * Runs each listener on the calling thread in HashSet order; a listener must not add or remove
     * listeners inside onChanged, since the set is being iterated.
     */
    void notifyListeners() {
        if (listeners != null) {
            for (ChangeListener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    @Subscribe
    public void onAction(Action action) {
        // Hosts are compared by reference, and a null host skips the check; e.g. a handler built
        // with screen A ignores actions whose host is screen B.
        if (host != null && action.getHost() != host) return;
        // Matching is on the action's class object, e.g. AccountActions.class for AccountHandler.
        if (getActions() == null || !getActions().contains(action.getClazz())) {
            return;
        }
        logAction(action);
        handleAction(action);
    }


    private void logAction(Action action) {
        if (action != null) {
            RLog.logDebugWithTag("cc_fund_action",
                    "【Dispatching the action】\n"
                            + "[" + "class:" + action.getClazz() + " -type:" + action.getType() + " -host:" + action.getHost() + "]\n"
                            + "params[" + action.getData() + "]");
        }
    }

    public boolean addListener(ChangeListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        return listeners.add(listener);
    }


    public boolean removeListener(ChangeListener listener) {
        // False when no set exists yet or the listener was not in it.
        return listeners != null && listeners.remove(listener);
    }

}
