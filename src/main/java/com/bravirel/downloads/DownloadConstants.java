package com.bravirel.downloads;

/**
 * Settings shared by the download classes.
 */
public class DownloadConstants {
    public static final boolean LOG_VERBOSE = false;
    /**
     * Progress is written to the provider at most this often while a file is coming in.
     */
    static final long MIN_PROGRESS_TIME_MS = 500;
    static final int BUFFER_SIZE = 8192;
    static final int TIMEOUT_MS = 20000;
}
