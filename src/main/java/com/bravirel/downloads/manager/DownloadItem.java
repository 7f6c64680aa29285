package com.bravirel.downloads.manager;

import java.util.Map;

/**
 * One file to download: where it comes from, where it goes, the md5 the server gave for it, and
 * the id the provider assigned once it is queued (-1 before that).
 */
public class DownloadItem {
    public String murl;
    public String mfileName;
    public String mfileDir;
    public String mimetype;
    public String mServerMd5;
    public Map<String, String> mHeaderParams;
    public boolean notificationshowed;
    public long mdownloadid = -1;

    /**
     * Full path of the destination file: mfileDir + "/" + mfileName.
     */
    public String getFiledir() {
        return mfileDir + "/" + mfileName;
    }

    public enum DownloadState {
        WAITING, DOWNLOADING, PAUSE, FINISH, FAILED, UNKNOWN
    }
}
