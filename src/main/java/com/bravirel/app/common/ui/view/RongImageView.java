/*
 * A SimpleDraweeView subclass whose four constructors each call the parent constructor and then
 * initHierarchy. Only the hierarchy-taking constructor passes its argument on; the others pass
 * null, so initHierarchy reads the view's own hierarchy.
 */
package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class RongImageView extends SimpleDraweeView {

  public RongImageView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context, hierarchy);
    initHierarchy(context, hierarchy);
  }

  public RongImageView(Context context) {
    super(context);
    initHierarchy(context, null);
  }

  public RongImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHierarchy(context, null);
  }

  public RongImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHierarchy(context, null);
  }

  /**
   * Picks the explicit hierarchy when one is given, otherwise the one the parent constructor set
   * up; a null result skips the placeholder check.
   */
  private void initHierarchy(Context context, GenericDraweeHierarchy asHierarchy) {
    GenericDraweeHierarchy hierarchy;
    if (asHierarchy == null) {
      hierarchy = getHierarchy();
    } else {
      hierarchy = asHierarchy;
    }
    if (hierarchy != null && !hierarchy.hasPlaceholderImage()) {
    }
  }
}
