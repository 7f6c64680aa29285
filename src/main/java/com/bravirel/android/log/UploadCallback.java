/*
 * OkHttp callback for a single log upload. On a response whose JSON status is 0 it deletes the
 * uploaded file, and in each handled outcome it removes the file name from the owner's
 * uploadingFiles. Later scans can then upload the file again if it still exists.
 */
package com.bravirel.android.log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements Callback {

    final LogUploadHandler owner;

    final File file;

    UploadCallback(LogUploadHandler handler, File file) {
        this.owner = handler;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The file is kept, so a later scan can upload it again.
        RLog.logError(file.getAbsolutePath() + "  upload failed", e);
        owner.uploadingFiles.remove(file.getName());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            String result;
            try {
                // OkHttp's string() reads the whole body and closes it.
                result = body.string();
            } catch (IOException e) {
                // Cleared here because the rethrow skips the removal at the end.
                owner.uploadingFiles.remove(file.getName());
                throw e;
            }
            try {
                JSONObject object = new JSONObject(result);
                // Status 0 deletes the file; any other status keeps it for a later upload.
                if (object.optInt("status") == 0) {
                    file.delete();
                    RLog.logDebug(file.getAbsolutePath() + "  upload success");
                } else {
                    RLog.logDebug(file.getAbsolutePath() + "  upload failed, content:" + result);
                }
            } catch (JSONException e) {
                // An unparseable reply also keeps the file.
                RLog.logError("日志上传文件返回格式出错", e);
            }
        }
        // Also runs when the body is null, so the name is always released after a response.
        owner.uploadingFiles.remove(file.getName());
    }
}
