package com.bravirel.app.cc_fund.handler;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.common.base.AppGlobals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the contacts off the main thread when the loan needs them, then asks for the loan page.
 * Contacts that can't be read (no permission, none there) report TjyLoanData.isContactsError.
 */
class TjyLoanTask implements Runnable {
    final HomeHandler handler;
    final boolean needPhoneList;

    TjyLoanTask(HomeHandler homeHandler, boolean needPhoneList) {
        this.handler = homeHandler;
        this.needPhoneList = needPhoneList;
    }

    @Override
    public void run() {
        if (!needPhoneList) {
            handler.requestTjyLoan(false, null);
            return;
        }
        String phoneList = readPhoneList();
        if (phoneList == null) {
            TjyLoanData data = new TjyLoanData();
            data.isContactsError = true;
            if (handler.listener != null) {
                handler.listener.onTjyLoanData(data);
            }
            return;
        }
        handler.requestTjyLoan(true, phoneList);
    }

    /**
     * The contacts as a JSON array of {name, phone}; null when none can be read.
     * Also used by OwnRightsHandler.
     */
    static String readPhoneList() {
        JSONArray phoneList = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = AppGlobals.application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                phoneList.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
        } catch (SecurityException | JSONException e) {
            phoneList = new JSONArray();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneList.length() == 0 ? null : phoneList.toString();
    }
}
