// Stand-in for Tencent Tinker's TinkerInstaller: no class patching here; a received patch is reported to the installed result service.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.File;

public class TinkerInstaller {

    public static Tinker install(ApplicationLike applicationLike) {
        return install(applicationLike, null, null, null, DefaultTinkerResultService.class, null);
    }

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                                 Class<? extends AbstractResultService> resultServiceClass, UpgradePatch upgradePatch) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.resultServiceClass = resultServiceClass;
        return tinker;
    }

    /** The patch succeeds when its file exists and is readable; the result goes to the result service as an Intent. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        File patch = new File(patchLocation);
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = patchLocation;
        result.isSuccess = patch.isFile() && patch.canRead();
        tinker.context.startService(new Intent(tinker.context, tinker.resultServiceClass)
                .putExtra(AbstractResultService.RESULT_EXTRA, result));
    }
}
