/*
 * Keeps per-user form values in the fund_login table as rows of uid, rule_id, type and value. A
 * single lazily created instance reaches the database through the holder's helper. saveValue
 * checks for an existing row and then updates or inserts, queryValues returns a type-to-value map
 * for one user and rule, and deleteByUid drops all of a user's rows. Each SQL error is logged and
 * swallowed, so a failed read returns an empty map or false.
 */
package com.bravirel.app.cc_fund.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

public class FundLoginCache extends FundDatabaseHolder {

    private static final String TAG = "FundLoginCacheDatabase";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static FundLoginCache instance = null;

    private FundLoginCache() {
    }

    public static FundLoginCache getInstance() {
        if (instance == null) {
            synchronized (FundLoginCache.class) {
                if (instance == null) {
                    instance = new FundLoginCache();
                }
            }
        }

        return instance;
    }

    public static void createTable(SQLiteDatabase database) {
        // The table has no unique constraint on uid, rule_id and type; only saveValue's existence
        // check keeps one row per key.
        database.execSQL("CREATE TABLE IF NOT EXISTS fund_login (\n" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "uid varchar(20) not null, \n" +
                "rule_id varchar(20) not null, \n" +
                "type varchar(20) not null, \n" +
                "value varchar(50)\n" +
                ");");
    }

    public void saveValue(String uid, String ruleId, String type, String value) {
        // An existing row counts as present even when its value is null, so its value is
        // overwritten rather than a second row being added.
        if (exists(uid, ruleId, type)) {
            updateValue(uid, ruleId,type,value);
        } else {
            insertValue(uid, ruleId, type, value);
        }
    }

    public void updateValue(String uid, String ruleId, String type, String value) {
        SQLiteDatabase database = getHelper().getWritableDatabase();
        try {
            // Arguments follow the placeholders: value first, then uid, rule_id and type.
            database.execSQL("update fund_login set value=? where uid=? and rule_id=? and type=?",
                    new Object[]{value,uid,ruleId,type});
        } catch (Exception e) {
            Log.d(TAG, "Exception in add:" + e.getMessage());
        }
    }

    public void insertValue(String uid, String ruleId, String type, String value) {
        SQLiteDatabase database = getHelper().getWritableDatabase();
        try {
            database.execSQL("insert into fund_login(uid,rule_id,type,value) values(?,?,?,?)",
                    new Object[]{uid, ruleId, type, value});
        } catch (Exception e) {
            Log.d(TAG, "Exception in add:" + e.getMessage());
        }
    }

    public void deleteByUid(String uid) {
        SQLiteDatabase database = getHelper().getWritableDatabase();
        try {
            // Removes the user's rows for every rule, not just one.
            database.execSQL("delete from fund_login where uid=?", new String[]{uid});
        } catch (Exception e) {
            Log.d(TAG, "Exception in delete:" + e.getMessage());
        }
    }

    public HashMap<String, String> queryValues(String uid, String ruleId) {
        HashMap<String, String> values = new HashMap<>();
        Cursor cursor = null;
        SQLiteDatabase database = getHelper().getReadableDatabase();
        try {
            cursor = database.rawQuery("select type,value from fund_login where uid=? and rule_id=?",
                    new String[]{uid, ruleId});
            while (cursor.moveToNext()) {
                String type = cursor.getString(0);
                String value = cursor.getString(1);
                // If several rows share a type, the row the cursor returns last wins.
                values.put(type, value);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception in update:" + e.getMessage());
        } finally {
            // Closing in finally frees the cursor on both the normal and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return values;
    }

    public boolean exists(String uid, String ruleId, String type) {
        Cursor cursor = null;
        new HashMap<String, String>();
        SQLiteDatabase database = getHelper().getReadableDatabase();
        try {
            cursor = database.rawQuery("select value from fund_login where uid=? and rule_id=? and type=?",
                    new String[]{uid, ruleId, type});
            // True when at least one matching row exists; the value itself is not read. The
            // finally block closes the cursor after this result is computed.
            return cursor.moveToNext();
        } catch (Exception e) {
            Log.d(TAG, "Exception in update:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Reached only when the query throws.
        return false;
    }
}
