// Stand-in for Tencent Tinker's DefaultTinkerResultService.
package com.tencent.tinker.lib.service;

import java.io.File;

public class DefaultTinkerResultService extends AbstractResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        if (result != null && result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile.isFile()) {
            rawFile.delete();
        }
    }

    /** No patch is loaded in this process yet, so a successful patch always needs a restart. */
    public boolean checkIfNeedKill(PatchResult result) {
        return result.isSuccess;
    }
}
