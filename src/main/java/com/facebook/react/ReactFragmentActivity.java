package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import javax.annotation.Nullable;

public abstract class ReactFragmentActivity extends FragmentActivity
  implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

  private final ReactActivityDelegate mDelegate;

  protected ReactFragmentActivity() {
    // Runs during construction, before subclass fields are initialized, so overrides of
    // createReactActivityDelegate and getMainComponentName must not read instance fields.
    mDelegate = createReactActivityDelegate();
  }

  /**
   * 返回加载 JS 组件名称.
   */
  @Nullable
  protected String getMainComponentName() {
    return null;
  }

  /**
   * 子类可覆盖此方法以提供自定义的 {@link ReactActivityDelegate}.
   */
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mDelegate.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mDelegate.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mDelegate.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    mDelegate.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The delegate sees the key first; the platform handler runs only when the delegate returns
    // false.
    return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    if (!mDelegate.onBackPressed()) {
      super.onBackPressed();
    }
  }

  /**
   * 功能：实现为原生 Activity 中的 onBackPressed 方法.
   */
  @Override
  public void invokeDefaultOnBackPressed() {
    // Calls the platform handler directly, bypassing the delegate, so the delegate can ask for
    // default back handling without looping back into onBackPressed.
    super.onBackPressed();
  }

  @Override
  public void onNewIntent(Intent intent) {
    // As with back presses, default handling runs only if the delegate does not consume the
    // intent.
    if (!mDelegate.onNewIntent(intent)) {
      super.onNewIntent(intent);
    }
  }

  //权限处理
  @Override
  public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    mDelegate.requestPermissions(permissions, requestCode, listener);
  }

  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    String[] permissions,
    int[] grantResults) {
    mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * 得到 {@link ReactInstanceManager}.
   */
  protected final ReactInstanceManager getReactInstanceManager() {
    return mDelegate.getReactInstanceManager();
  }


  protected final ReactNativeHost getReactNativeHost() {
    return mDelegate.getReactNativeHost();
  }

  protected final void loadApp(String appKey) {
    mDelegate.loadApp(appKey);
  }
}
