/*
 * Stores download rows in one SQLite table and serves them through the ContentProvider interface
 * to DownloadProvider and DownloadService. insert accepts only the collection Uri and replaces
 * whatever status, byte counts and modification time the caller sent with a fresh pending state.
 * query, update and delete accept either the collection Uri or a row Uri; selection and
 * selectionArgs turn a row Uri into an "_id=?" clause whose argument goes first. insert, and any
 * update or delete that changes at least one row, notifies on the Uri, and each query cursor
 * watches the Uri it was asked for.
 */
package com.bravirel.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The downloads table (DownloadProviderContract), kept in SQLite. Every change is announced on the
 * row's Uri, which reaches observers of CONTENT_URI as well.
 */
public class DownloadContentProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    /**
     * Match codes returned by MATCHER: 1 for the whole table, 2 for a single row.
     */
    private static final int MY_DOWNLOADS = 1;
    private static final int MY_DOWNLOADS_ID = 2;
    /**
     * Uris that fit neither pattern match as NO_MATCH, which insert, selection and selectionArgs
     * treat as unknown.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(DownloadProviderContract.AUTHORITY, "my_downloads", MY_DOWNLOADS);
        // "#" matches only a numeric segment, so ".../my_downloads/7" is a row Uri while
        // ".../my_downloads/abc" is unknown and makes selection() throw.
        MATCHER.addURI(DownloadProviderContract.AUTHORITY, "my_downloads/#", MY_DOWNLOADS_ID);
    }

    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so an id held by a
            // client or by DownloadService's active set never points at a newer download.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + DownloadProviderContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DownloadProviderContract.COLUMN_URI + " TEXT, "
                    + DownloadProviderContract.COLUMN_FILE_NAME_HINT + " TEXT, "
                    + DownloadProviderContract.COLUMN_MIME_TYPE + " TEXT, "
                    + DownloadProviderContract.COLUMN_TITLE + " TEXT, "
                    + DownloadProviderContract.COLUMN_VISIBILITY + " INTEGER, "
                    + DownloadProviderContract.COLUMN_HEADERS + " TEXT, "
                    + DownloadProviderContract.COLUMN_STATUS + " INTEGER, "
                    + DownloadProviderContract.COLUMN_CURRENT_BYTES + " INTEGER, "
                    + DownloadProviderContract.COLUMN_TOTAL_BYTES + " INTEGER, "
                    + DownloadProviderContract.COLUMN_LAST_MODIFICATION + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Any Uri other than a row Uri, including an unknown one, is reported with the directory
        // type.
        return MATCHER.match(uri) == MY_DOWNLOADS_ID ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != MY_DOWNLOADS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Works on a copy, so the caller's ContentValues are left unchanged.
        ContentValues row = new ContentValues(values);
        // Every new row starts pending with 0 bytes and a total of -1 (length not known yet);
        // DownloadService's scan picks rows up by this pending status.
        row.put(DownloadProviderContract.COLUMN_STATUS, DownloadProviderContract.STATUS_PENDING);
        row.put(DownloadProviderContract.COLUMN_CURRENT_BYTES, 0);
        row.put(DownloadProviderContract.COLUMN_TOTAL_BYTES, -1);
        row.put(DownloadProviderContract.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 when the row could not be written; null then tells the
        // caller nothing was added.
        if (id == -1) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(DownloadProviderContract.CONTENT_URI, id);
        // Notifying the row Uri also reaches observers registered on CONTENT_URI with descendants
        // enabled, as DownloadService's observer is.
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown Uri throws IllegalArgumentException from selection() before any query runs.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        // Every update, including a pause or a cancel that writes only the status, also refreshes
        // the modification time.
        row.put(DownloadProviderContract.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        // The count is 0 when the caller's selection rejects the row, for example "status=?" no
        // longer matching; DownloadService relies on this to detect a row that changed under it.
        int count = helper.getWritableDatabase().update(TABLE, row, selection(uri, selection), selectionArgs(uri, selectionArgs));
        // Notifying only on a real change keeps a rejected guarded update from waking observers.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection(uri, selection), selectionArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * The selection, narrowed to the row's id when the Uri names one.
     */
    private static String selection(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case MY_DOWNLOADS:
                return selection;
            case MY_DOWNLOADS_ID:
                String byId = DownloadProviderContract._ID + "=?";
                // The caller's selection is parenthesised so an OR inside it cannot widen the id
                // restriction, e.g. "status<?" becomes "_id=? AND (status<?)".
                return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * The id of a row Uri comes first, as the parameter of "_id=?".
     */
    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        // selection() has already been evaluated for the same Uri and thrown if it was unknown, so
        // here anything but a row Uri is the collection Uri.
        if (MATCHER.match(uri) != MY_DOWNLOADS_ID) {
            return selectionArgs;
        }
        // Example: row Uri ".../my_downloads/7" with args {"200"} yields {"7", "200"}, matching
        // the order of the "?" in "_id=? AND (status<?)".
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = uri.getLastPathSegment();
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }
}
