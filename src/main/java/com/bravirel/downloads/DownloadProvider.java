/*
 * Gives callers a download-manager style API over the downloads table by going through a
 * ContentResolver. enqueue inserts a request's values and returns the new row id, which remove,
 * pauseDownload, cancelDownload and DownloadQuery then use to address that row. Pausing and
 * cancelling only write a raw status, and only to rows still below the success code;
 * DownloadService notices the change on its next guarded progress write. query copies the raw rows
 * into a MatrixCursor with fixed column names, translating each raw status through publicStatus
 * and reason. DownloadRequest and DownloadQuery are builders read by enqueue and query.
 */
package com.bravirel.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bravirel.downloads.manager.DownloadController;

/**
 * Client side of the downloads table: queues requests, pauses, cancels and removes them, and
 * reads a row back with the public status (1 waiting, 2 running, 4 paused, 8 done, 16 failed)
 * and the reason codes of DownloadController.
 */
public class DownloadProvider {
    /**
     * Public status values are single bits, so a caller can test a row against several of them
     * with one mask.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;
    /**
     * Reason codes reported for a paused row; other statuses get 0 or one of DownloadController's
     * codes.
     */
    public static final int PAUSED_WAITING_FOR_NETWORK = 2;
    public static final int PAUSED_UNKNOWN = 4;

    /**
     * The order here must match the order of values in query's addRow.
     */
    private static final String[] COLUMNS = {"_id", "uri", "title", "media_type", "local_uri", "status", "reason", "total_size", "bytes_so_far", "last_modified_timestamp"};

    private ContentResolver resolver;

    /**
     * packageName names the caller; the table belongs to this app alone, so it is not kept.
     */
    public DownloadProvider(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
    }

    public long enqueue(DownloadRequest request) {
        Uri row = resolver.insert(DownloadProviderContract.CONTENT_URI, request.toContentValues());
        // parseId reads the id from the last segment of the row Uri returned by insert.
        return ContentUris.parseId(row);
    }

    /**
     * Deletes the row; a running download stops and drops its partial file. Returns the rows
     * removed.
     */
    public int remove(long id) {
        // A row Uri, so the provider narrows the delete to this id; 0 comes back when no such row
        // exists.
        return resolver.delete(ContentUris.withAppendedId(DownloadProviderContract.CONTENT_URI, id), null, null);
    }

    public void cancelDownload(long id) {
        setStatusIfUnfinished(id, DownloadProviderContract.STATUS_CANCELED);
    }

    public void pauseDownload(long id) {
        setStatusIfUnfinished(id, DownloadProviderContract.STATUS_PAUSED_BY_APP);
    }

    /**
     * Only raw statuses below 200 pass the "status<?" guard: pending 190, running 192, paused 193
     * and waiting for network 195; success 200 and every error code from 488 up are left
     * unchanged.
     */
    private void setStatusIfUnfinished(long id, int status) {
        ContentValues values = new ContentValues();
        values.put(DownloadProviderContract.COLUMN_STATUS, status);
        // The provider puts the row id in front of these args, giving {id, "200"}. Example: a
        // running row (192) becomes 193 on pause, while an already cancelled row (490) stays 490
        // because 490 is not below 200.
        resolver.update(ContentUris.withAppendedId(DownloadProviderContract.CONTENT_URI, id), values,
                DownloadProviderContract.COLUMN_STATUS + "<?", new String[]{String.valueOf(DownloadProviderContract.STATUS_SUCCESS)});
    }

    public Cursor query(DownloadQuery query) {
        String selection = null;
        String[] args = null;
        // An id of -1 means no filter, so every row is returned.
        if (query.id != -1) {
            selection = DownloadProviderContract._ID + "=?";
            args = new String[]{String.valueOf(query.id)};
        }
        // A null projection reads every column, which the loop below needs; rows come back in
        // ascending id order.
        Cursor raw = resolver.query(DownloadProviderContract.CONTENT_URI, null, selection, args, DownloadProviderContract._ID);
        // ContentResolver.query returns null when the provider cannot be reached; that null is
        // passed on to the caller.
        if (raw == null) {
            return null;
        }
        // The rows are copied into memory, so the raw cursor can be closed before the result is
        // returned.
        MatrixCursor result = new MatrixCursor(COLUMNS);
        try {
            while (raw.moveToNext()) {
                int status = raw.getInt(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_STATUS));
                // The hint is the destination file Uri; it is reported as local_uri only once the
                // row has reached success, and as null before that.
                String hint = raw.getString(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_FILE_NAME_HINT));
                result.addRow(new Object[]{
                        raw.getLong(raw.getColumnIndexOrThrow(DownloadProviderContract._ID)),
                        raw.getString(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_URI)),
                        raw.getString(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_TITLE)),
                        raw.getString(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_MIME_TYPE)),
                        status == DownloadProviderContract.STATUS_SUCCESS ? hint : null,
                        publicStatus(status),
                        reason(status),
                        raw.getLong(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_TOTAL_BYTES)),
                        raw.getLong(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_CURRENT_BYTES)),
                        raw.getLong(raw.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_LAST_MODIFICATION))});
            }
        } finally {
            // Closes the raw cursor even when a column lookup throws.
            raw.close();
        }
        return result;
    }

    /**
     * Example: 193 (paused by app) and 195 (waiting for network) both give 4; every error code,
     * including the unknown-error code 491, and any unlisted value give 16.
     */
    static int publicStatus(int status) {
        switch (status) {
            case DownloadProviderContract.STATUS_PENDING:
                return STATUS_PENDING;
            case DownloadProviderContract.STATUS_RUNNING:
                return STATUS_RUNNING;
            case DownloadProviderContract.STATUS_PAUSED_BY_APP:
            case DownloadProviderContract.STATUS_WAITING_FOR_NETWORK:
                return STATUS_PAUSED;
            case DownloadProviderContract.STATUS_SUCCESS:
                return STATUS_SUCCESSFUL;
            default:
                return STATUS_FAILED;
        }
    }

    /**
     * Gives 0 for pending, running and successful rows; 491 has no case of its own and falls to
     * the unknown-failure code, like any unlisted value.
     */
    static int reason(int status) {
        switch (status) {
            case DownloadProviderContract.STATUS_PENDING:
            case DownloadProviderContract.STATUS_RUNNING:
            case DownloadProviderContract.STATUS_SUCCESS:
                return 0;
            case DownloadProviderContract.STATUS_PAUSED_BY_APP:
                return PAUSED_UNKNOWN;
            case DownloadProviderContract.STATUS_WAITING_FOR_NETWORK:
                return PAUSED_WAITING_FOR_NETWORK;
            case DownloadProviderContract.STATUS_FILE_ALREADY_EXISTS_ERROR:
                return DownloadController.LOG_FAILURE_ALREADY_EXISTS;
            case DownloadProviderContract.STATUS_CANCELED:
                return DownloadController.LOG_FAILURE_CANCELED;
            case DownloadProviderContract.STATUS_FILE_ERROR:
                return DownloadController.LOG_FAILURE_FILE_ERROR;
            case DownloadProviderContract.STATUS_UNHANDLED_HTTP_CODE:
                return DownloadController.LOG_FAILURE_UNHANDLED_HTTP_CODE;
            case DownloadProviderContract.STATUS_HTTP_DATA_ERROR:
                return DownloadController.LOG_FAILURE_HTTP_DATA_ERROR;
            default:
                return DownloadController.LOG_FAILURE_UNKNOWN;
        }
    }

    /**
     * What to download and where to put it.
     */
    public static class DownloadRequest {
        private Uri uri;
        private Uri destination;
        private String title;
        private String mimeType;
        /**
         * A request starts with notifications hidden until a setter changes this.
         */
        private int visibility = DownloadProviderContract.VISIBILITY_HIDDEN;
        /**
         * Headers collect as lines of "name: value\n", e.g. addRequestHeader("Range", "bytes=0-")
         * adds "Range: bytes=0-\n"; DownloadService splits them back on "\n" and ": ".
         */
        private StringBuilder headers = new StringBuilder();

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Takes the raw visibility constants of DownloadProviderContract: 0 visible, 1 visible and
         * notify on completion, 2 hidden.
         */
        public DownloadRequest setNotificationVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * false hides every notification; true shows at least the running one.
         */
        public DownloadRequest setShowRunningNotification(boolean show) {
            // Example: with visibility 1, true keeps 1; with visibility 2, true gives 0; false
            // always gives 2.
            if (!show) {
                visibility = DownloadProviderContract.VISIBILITY_HIDDEN;
            } else if (visibility == DownloadProviderContract.VISIBILITY_HIDDEN) {
                visibility = DownloadProviderContract.VISIBILITY_VISIBLE;
            }
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest addRequestHeader(String header, String value) {
            headers.append(header).append(": ").append(value).append('\n');
            return this;
        }

        public DownloadRequest setDestinationUri(Uri destination) {
            this.destination = destination;
            return this;
        }

        /**
         * Both the source uri and setDestinationUri must be set, since toString is called on each
         * and a null throws NullPointerException. Status and byte counts are left out because the
         * provider's insert sets them.
         */
        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(DownloadProviderContract.COLUMN_URI, uri.toString());
            values.put(DownloadProviderContract.COLUMN_FILE_NAME_HINT, destination.toString());
            values.put(DownloadProviderContract.COLUMN_TITLE, title);
            values.put(DownloadProviderContract.COLUMN_MIME_TYPE, mimeType);
            values.put(DownloadProviderContract.COLUMN_VISIBILITY, visibility);
            values.put(DownloadProviderContract.COLUMN_HEADERS, headers.toString());
            return values;
        }
    }

    /**
     * Which rows query() returns: all, or the one set with setFilterById.
     */
    public static class DownloadQuery {
        /**
         * -1 is the "no filter" value that query() checks for.
         */
        private long id = -1;

        public DownloadQuery setFilterById(long id) {
            this.id = id;
            return this;
        }
    }
}
