/*
 * Hosts a React Native root view that runs the "CCFund" component from the bundled JavaScript
 * asset, opened on a page chosen by a PageEnum extra. onCreate reads the extra and finishes at
 * once if it is missing. Otherwise it builds a ReactInstanceManager with the core and
 * FundReactPackage modules and starts the app with the page's number as the initPageType prop.
 * Lifecycle, back-button, menu-key and activity-result events are forwarded to the manager.
 * onDestroy unmounts the root view and destroys the manager. Callers open the activity through
 * start, which stores the extra under the key onCreate reads.
 */
package com.bravirel.app.fund.rn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.bravirel.app.fund.rn.modules.FundReactPackage;

public class RNRouterActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
  private ReactRootView reactRootView;
  private ReactInstanceManager reactInstanceManager;

  private static final int REQUEST_OVERLAY = 100;

  private PageEnum pageType;

  /**
   * This constant false gates the overlay permission prompt and also sets setUseDeveloperSupport,
   * so as written neither runs.
   */
  private boolean needsOverlayPermission() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(getIntent() != null){
      pageType = (PageEnum) getIntent().getSerializableExtra("PAGE_TYPE");
    }
    // With no page there is nothing to render, so the activity closes before any React setup. The
    // null checks on the manager in the later callbacks cover this early return.
    if(pageType == null){
      finish();
      return;
    }

    if (needsOverlayPermission() && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
      Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName()));
      startActivityForResult(serviceIntent, REQUEST_OVERLAY);
    }

    reactRootView = new ReactRootView(this);

    // The bundle is loaded from the APK assets. The two packages added here supply the native
    // modules and views the JavaScript side can call.
    reactInstanceManager = ReactInstanceManager.builder()
            .setApplication(getApplication())
            .setBundleAssetName("index.android.bundle")
            .setJSMainModulePath("index.android")
            .addPackage(new MainReactPackage())
            .addPackage(new FundReactPackage())
            .setUseDeveloperSupport(needsOverlayPermission())
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build();

    reactRootView.startReactApplication(reactInstanceManager, "CCFund", buildInitialProps());

    setContentView(reactRootView);
  }

  private Bundle buildInitialProps(){
    Bundle bundle = new Bundle();
    // pageType is non-null here because onCreate returns earlier otherwise. ACCOUNT_PAGE sends 1
    // and TEST_PAGE sends 2.
    bundle.putInt("initPageType", pageType == null ? PageEnum.ACCOUNT_PAGE.pageType : pageType.pageType);
    return bundle;
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (reactInstanceManager != null) {
      reactInstanceManager.onHostPause(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (reactInstanceManager != null) {
      reactInstanceManager.onHostResume(this, this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (reactRootView != null) {
      reactRootView.unmountReactApplication();
    }
    if (reactInstanceManager != null) {
      reactInstanceManager.onHostDestroy();
      reactInstanceManager.destroy();
    }
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // React Native calls this when JavaScript does not handle a back press, which gives the normal
    // activity behaviour.
    super.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    if(reactInstanceManager != null){
      // Back presses go to JavaScript first. React Native calls invokeDefaultOnBackPressed if
      // nothing there handles them.
      reactInstanceManager.onBackPressed();
    }else{
      super.onBackPressed();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens React Native's developer options dialog instead of the normal menu.
    if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
      reactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (reactInstanceManager != null) {
      reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }
  }

  public static void start(@NonNull Context sender, PageEnum pageType){
    // The enum is stored as a Serializable extra under PAGE_TYPE, the same key onCreate reads
    // back.
    sender.startActivity(new Intent(sender, RNRouterActivity.class).putExtra("PAGE_TYPE", pageType));
  }
}
