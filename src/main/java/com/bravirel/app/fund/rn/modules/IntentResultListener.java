/*
 * The pending promise that RIntentModule holds in mIntentPromise is settled when an activity
 * result arrives. Results with other request codes, or with no promise waiting, are ignored. After
 * settling, the promise is cleared so it cannot be settled twice.
 */
package com.bravirel.app.fund.rn.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Settles the promise of RIntentModule.startActivityForResult when the started screen returns:
 * rejected with CANCEL_CODE when cancelled, else resolved with the result's extras as strings.
 */
class IntentResultListener implements ActivityEventListener {
    final RIntentModule intentModule;

    IntentResultListener(RIntentModule module) {
        this.intentModule = module;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // With no pending promise, a result that arrives late or twice is dropped.
        if (requestCode != RIntentModule.CODE_REQUEST || intentModule.mIntentPromise == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            intentModule.mIntentPromise.reject(RIntentModule.CANCEL_CODE, "Activity was cancelled");
        } else {
            WritableMap result = Arguments.createMap();
            // A result with no intent, or with no extras, resolves with an empty map.
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Every extra becomes a string through String.valueOf: a null value becomes
                    // "null" and the number 5 becomes "5".
                    result.putString(key, String.valueOf(extras.get(key)));
                }
            }
            intentModule.mIntentPromise.resolve(result);
        }
        // Clearing it lets a later startActivityForResult set a fresh promise.
        intentModule.mIntentPromise = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
