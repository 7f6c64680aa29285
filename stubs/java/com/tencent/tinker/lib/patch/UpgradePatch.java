// Stand-in for Tencent Tinker's UpgradePatch (class patching cannot run here).
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
