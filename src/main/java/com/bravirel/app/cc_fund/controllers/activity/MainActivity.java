/*
 * Hosts three tab fragments (home, rights, account) in one container, creating each on its first
 * selection and afterwards only hiding and showing them. Creation starts a location thread, reads
 * the saved city from preferences, asks for location permission, registers a reload broadcast
 * receiver and selects the starting tab from the intent extra. The rights tab requires login:
 * without it a login screen opens, and its result either reselects that tab or restores the
 * previous one. A change in login state seen in onResume, a reload broadcast or a successful login
 * each refresh whichever fragments already exist. onDestroy stops the location thread and
 * unregisters the receiver.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.AccountFragment;
import com.bravirel.app.cc_fund.controllers.fragments.HomeFragment;
import com.bravirel.app.cc_fund.controllers.fragments.RightsFragment;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.services.LocationThread;
import com.bravirel.app.cc_fund.views.main.BottomTabLayout;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.utils.CommonUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 首页activity，由BottomTabLayout管理fragment
 */
public class MainActivity extends BaseActivity {
    //Tab位置常量
    public static final int TAB_HOME = 0;
    /**
     * Tab positions match tagForIndex and the 0..2 range check in switchTab.
     */
    public static final int TAB_RIGHTS = 1;
    public static final int TAB_MINE = 2;

    //RequestCode
    public static final int REQUEST_SELECT_CITY = 100;
    /**
     * REQUEST_LOGIN is used when switchTab diverts to the login screen, and onActivityResult
     * handles its result.
     */
    public static final int REQUEST_LOGIN = 101;
    public static final int REQUEST_RETRY = 102;

    //action常量
    public static final String ACTION_RELOAD_DATA = "reload_data_action";
    /**
     * Tags let the FragmentManager find the fragments again after the activity is recreated, as
     * onCreate does.
     */
    private static final String HOME_TAG = "home_tag";
    private static final String RIGHTS_TAG = "rights_tag";
    private static final String MINE_TAG = "mine_tag";

    //定位权限请求码
    private static final int PERMISSION_REQUEST_LOCATION = 1;


    /**
     * Written by launchAtPage and read in initData, where it falls back to 0 (home) when absent.
     */
    private static final String SELECTED_PAGE_EXTRA = "selected_page";

    //fragment tag列表
    private List<String> tagList = Arrays.asList(HOME_TAG, RIGHTS_TAG, MINE_TAG);

    private BottomTabLayout tabLayout;

    //fragment
    private HomeFragment homeFragment;
    private RightsFragment rightsFragment;
    private AccountFragment mineFragment;

    private LocationThread locationService;
    private ReloadReceiver reloadReceiver;

    //当前选中的城市
    private Cities.City selectedCity = null;
    /**
     * -1 means no tab has been shown yet, so the first switchTab call passes the "same tab" guard
     * for any position.
     */
    private int currentTab = -1;

    private int initialPage = 0;


    /**
     * Passed to the location thread on each startLocation call.
     */
    private LocationThread.LocationCallback locationListener = new MainLocationListener(this);

    //是否登录
    private boolean loggedIn;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // The thread is created before initData runs because requestLocationPermission may call
        // startLocation right away, and startLocation does nothing while locationService is null.
        locationService = new LocationThread();
        locationService.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CommonUtil.checkAppUpgrade(this, false);
        initData();
        // After recreation the FragmentManager restores fragments under their tags, so the
        // references are fetched again and switchTab shows them instead of adding duplicates; this
        // must come before initTabs selects the first page.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HOME_TAG);
            rightsFragment = (RightsFragment) getSupportFragmentManager().findFragmentByTag(RIGHTS_TAG);
            mineFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag(MINE_TAG);
        }
        initTabs();
        // Baseline for onResume, which refreshes the fragments only when the login state differs
        // from this value.
        loggedIn=UserSession.getInstance().isLoggedIn();


    }

    /**
     * 根据tab位置返回对应的fragment tag
     */
    private String tagForIndex(int selectedIndex) {
        // Any index other than 1 or 2, including negatives, maps to HOME_TAG.
        if (selectedIndex == 2) {
            return MINE_TAG;
        } else if (selectedIndex == 1) {
            return RIGHTS_TAG;
        } else {
            return HOME_TAG;
        }
    }

    //初始化数据
    //1,获取到用户选择的城市
    //2,请求定位权限
    //3,注册刷新数据的receiver
    private void initData() {
        if (getIntent() != null) {
            initialPage = getIntent().getIntExtra(SELECTED_PAGE_EXTRA, 0);
        }
        // The value is expected as "name_id", for example "X_12" becomes name "X" and id "12"; a
        // value that splits into any other number of parts leaves selectedCity null.
        final String cityInfo = PreferenceUtil.getString("SELECT_CITY_INFO");
        if (!TextUtils.isEmpty(cityInfo)) {
            final String infos[] = cityInfo.split("_");
            if (infos.length == 2) {
                selectedCity = new Cities.City();
                selectedCity.name = infos[0];
                selectedCity.id = infos[1];
            }
        }
        // Requests permission, or starts location at once when both permissions are already
        // granted.
        requestLocationPermission();
        // Unregistered in onDestroy; the receiver refreshes the fragments on each
        // ACTION_RELOAD_DATA broadcast.
        reloadReceiver = new ReloadReceiver();
        final IntentFilter intentFilter = new IntentFilter(ACTION_RELOAD_DATA);
        registerReceiver(reloadReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loggedIn != UserSession.getInstance().isLoggedIn()) {
            loggedIn = UserSession.getInstance().isLoggedIn();
            refreshFragments();
        }
    }

    //初始化tab，设置回调
    private void initTabs() {
        tabLayout = (BottomTabLayout) findViewById(R.id.layout_bottom_tab);
        tabLayout.setCallback(new MainTabSelectListener(this));
        // Selects the page taken from the launch intent, 0 unless launchAtPage set it.
        tabLayout.setItemSelected(initialPage);

    }

    /**
     * 切换tab
     */
    void switchTab(int position, boolean retry) {
        // Out-of-range positions and reselecting the current tab are no-ops, so nothing is rebuilt
        // on a repeated tap.
        if (position < 0 || position > 2 || currentTab == position) {
            return;
        }
        // One transaction hides the other two fragments and either adds or shows the target one.
        final android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (position == TAB_HOME) {
            RLog.statKeyValues("fund_menu", "fund_menu_homepage");
            hideFragments(fragmentTransaction, rightsFragment, mineFragment);
            if (homeFragment == null) {
                // selectedCity is handed over only at creation; later city choices reach the
                // fragment through setCity in onActivityResult.
                homeFragment = HomeFragment.newInstance(selectedCity);
                fragmentTransaction.add(R.id.fragment_container, homeFragment, HOME_TAG);
            } else {
                homeFragment.onTabShown();
                fragmentTransaction.show(homeFragment);
            }
        } else if (position == TAB_RIGHTS) {
            // Returns before commit, so the begun transaction is dropped and currentTab stays
            // unchanged.
            if (!UserSession.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(this, REQUEST_LOGIN);
                return;
            }
            RLog.statKeyValues("fund_menu", "fund_menu_rights");
            hideFragments(fragmentTransaction, homeFragment, mineFragment);
            if (rightsFragment == null) {
                rightsFragment = RightsFragment.newInstance();
                fragmentTransaction.add(R.id.fragment_container, rightsFragment, RIGHTS_TAG);
            } else {
                rightsFragment.onTabShown();
                fragmentTransaction.show(rightsFragment);
            }
        } else if (position == TAB_MINE) {
            // The state value is "1" when retry is true, otherwise "0".
            RLog.statKeyValues("fund_menu", "fund_menu_account", "state", retry ? "1" : "0");
            hideFragments(fragmentTransaction, homeFragment, rightsFragment);
            if (mineFragment == null) {
                mineFragment = AccountFragment.newInstance();
                fragmentTransaction.add(R.id.fragment_container, mineFragment, MINE_TAG);
            } else {
                mineFragment.onTabShown();
                fragmentTransaction.show(mineFragment);
            }
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        // currentTab is updated only after the commit.
        fragmentTransaction.commitAllowingStateLoss();
        currentTab = position;
    }

    //fragment引用都为空时，移除残留的fragment
    private void removeStaleFragments() {
        try {
            // Acts only when no fragment reference is held, removing any fragment still registered
            // under one of the three tags; exceptions are printed and swallowed.
            if (homeFragment == null && rightsFragment == null && mineFragment == null) {
                final android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
                for (String tag : tagList) {
                    final Fragment staleFragment = manager.findFragmentByTag(tag);
                    if (staleFragment != null) {
                        manager.beginTransaction().remove(staleFragment).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新fragment
    private void refreshFragments() {
        // Only fragments already created are refreshed.
        if (homeFragment != null) {
            homeFragment.refreshData();
        }
        if (rightsFragment != null) {
            rightsFragment.refreshData();
        }
        if (mineFragment != null) {
            mineFragment.refreshData();
        }
    }

    //隐藏fragment
    private void hideFragments(android.support.v4.app.FragmentTransaction transaction, Fragment... fragments) {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Null entries are skipped because fragments not yet created are still null.
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    //检测用户是否已经选择城市，未选择时打开选择城市页面
    final boolean ensureCitySelected() {
        // Returns true when no city is saved, in which case the city selection screen is opened
        // with the prompt text as the city name; returns false otherwise.
        final String cityInfo = PreferenceUtil.getString("SELECT_CITY_INFO");
        if (TextUtils.isEmpty(cityInfo)) {
            Cities.City city = new Cities.City();
            city.name = "请选择当前所在城市，更好的体验公积金服务";
            SelectCityActivity.launchWithCity(this, city, REQUEST_SELECT_CITY);
        }
        return TextUtils.isEmpty(cityInfo);
    }

    private void requestLocationPermission() {
      // If either fine or coarse location is missing, both are requested; both rationale branches
      // make the same request.
      if(android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED ||((android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED)))
      {
          if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
              || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
              android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_LOCATION);
          } else {
              android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_LOCATION);
          }
      }else
      {
          startLocation();
      }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_LOCATION:
                // Only the first result, fine location, is checked before starting location.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                break;
             default:
                break;
        }
    }


    //开始定位
    public void startLocation() {
        if (locationService != null) {
            locationService.requestLocation(locationListener);
        }
    }

    //释放定位
    private void releaseLocationService() {
        // Clears the callback, stops the request, quits the thread and drops the reference, so any
        // later startLocation call does nothing.
        if (locationService != null) {
            locationService.setCallback(null);
            locationService.requestStop();
            locationService.quitThread();
            locationService = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen city reaches only an existing home fragment; selectedCity itself is not
        // changed here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CITY) {
            final Cities.City city = data.getParcelableExtra("SELECT_CITY");
            if (homeFragment != null) {
                homeFragment.setCity(city);
                homeFragment.refreshData();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_RETRY) {

        }else if(requestCode==REQUEST_LOGIN){

            // On a successful login the rights tab is selected again, since switchTab returned
            // without switching. On cancel, the bar is put back on currentTab, or on the home tab
            // when no tab was shown yet.
            if(resultCode==RESULT_OK){
                refreshFragments();
                tabLayout.setItemSelected(TAB_RIGHTS);
            }
            else {
                tabLayout.setItemSelected(currentTab < 0 ? TAB_HOME : currentTab);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLocationService();
        unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onBackPressed() {
      // Back sends the whole task to the background instead of finishing this activity.
      moveTaskToBack(true);
    }

    private class ReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFragments();
        }
    }

    public static void launch(@android.support.annotation.NonNull Context context) {
        // Clearing the task makes this activity the only one in a new task.
        context.startActivity(new Intent(context, MainActivity.class).setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
        ));
    }

    public static void launchAtPage(@android.support.annotation.NonNull Context context, final int page) {
        context.startActivity(new Intent(context, MainActivity.class)
            .putExtra(SELECTED_PAGE_EXTRA, page)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void launchDefault(@android.support.annotation.NonNull Context context) {
        // Starts without flags, so it joins the caller's current task.
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
