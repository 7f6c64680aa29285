package com.bravirel.app.common.ui.layout.indicator.navigator;

/**
 * Title of a TabNavigator: the same title as the base one.
 */
public interface PagerTitleView extends com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView {
}
