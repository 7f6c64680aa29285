/*
 * Opens the cc_fund.db SQLite database at version 1 and creates the fund_login table through
 * FundLoginCache when the database is first created.
 */
package com.bravirel.app.cc_fund.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FundDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cc_fund.db";
    private static final int DB_VERSION = 1;

    public FundDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
        FundLoginCache.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
