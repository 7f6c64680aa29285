package com.bravirel.app.fund.rn;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.facebook.react.ReactActivity;

/**
 * Plain ReactActivity showing the same "CCFund" component, without initial props.
 */
public class TestReactActivity extends ReactActivity {
  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "CCFund";
  }

  public static void start(@NonNull Context sender){
    sender.startActivity(new Intent(sender, TestReactActivity.class));
  }

}
