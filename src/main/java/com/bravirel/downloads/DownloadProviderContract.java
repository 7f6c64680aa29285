package com.bravirel.downloads;

import android.net.Uri;

/**
 * The table behind DownloadContentProvider: one row a download, with the raw status codes the
 * service writes. DownloadProvider turns them into the public status and reason.
 */
public final class DownloadProviderContract {
    public static final String AUTHORITY = "com.bravirel.app.cc_fund.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    public static final String _ID = "_id";
    public static final String COLUMN_URI = "uri";
    /**
     * The destination as a file Uri string.
     */
    public static final String COLUMN_FILE_NAME_HINT = "hint";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_VISIBILITY = "visibility";
    /**
     * Request headers, one "name: value" a line.
     */
    public static final String COLUMN_HEADERS = "headers";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    /**
     * -1 until the server has told the length.
     */
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_LAST_MODIFICATION = "lastmod";

    public static final int VISIBILITY_VISIBLE = 0;
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    public static final int VISIBILITY_HIDDEN = 2;

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_WAITING_FOR_NETWORK = 195;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FILE_ALREADY_EXISTS_ERROR = 488;
    public static final int STATUS_CANCELED = 490;
    public static final int STATUS_UNKNOWN_ERROR = 491;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    private DownloadProviderContract() {
    }
}
