/*
 * Runs the fund city-selection screen, which behaves in one of three ways set by the launch-mode
 * extra: login, choose or saved. onCreate builds one CityHandler through CityHandler.create, then
 * calls initViews before initHelper, because each subclass's initHelper uses the title bar that
 * initViews looks up. The handler swaps two fragments in the content frame, a single-city picker
 * and a full city list, and hides one whenever it shows the other. Pause, destroy, back presses,
 * activity results and permission results are passed on to the handler. The activity also keeps a
 * timer so that a task can wait out a minimum loading time.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.CitySelectFragment;
import com.bravirel.app.cc_fund.controllers.fragments.SelectCityFragment;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.handler.SelectCityHandler;
import com.bravirel.app.cc_fund.services.LocationThread;
import com.bravirel.app.cc_fund.views.common.TitleBarLayout;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

/**
 * 基金 城市选择
 */

public class SelectCityActivity extends BaseActivity {
    /**
     * Request code at which handleActivityResult treats an OK result as done: it sets OK on this
     * activity and finishes it.
     */
    public static final int REQUEST_SELECT_CITY = 100;

    //进入城市选择的界面
    public static final String PARAMS_TYPE_KEY = "params_type";
    /**
     * Values for PARAMS_TYPE_KEY; CityHandler.create maps 1 to LoginCityHandler, 2 to
     * ExtraCityHandler and 3 to SavedCityHandler.
     */
    public static final int MODE_LOGIN = 1;//登录进入
    public static final int MODE_CHOOSE = 2;//选择进入
    public static final int MODE_SAVED = 3;//列表进入

    /**
     * Set once in onCreate; every later lifecycle callback here calls through it.
     */
    public CityHandler mCityHandler;

    /**
     * Floor used by postWithMinDelay, measured from recordStartTime.
     */
    private static final int MIN_LOADING_MS = 700;//最少加载时间
    private long mStartTime;
    private Handler mUiHandler;
    /**
     * Holds only the most recent runnable given to postWithMinDelay, and that is the one onDestroy
     * removes from the handler.
     */
    private Runnable mPendingTask;
    /**
     * Set by markFinishOnResult; once true, every later onActivityResult finishes the activity
     * after the handler has seen the result.
     */
    private boolean mFinishOnResult = false;

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        // A missing extra falls back to login mode, which is also what launch() sets.
        int paramsType = getIntent().getIntExtra(PARAMS_TYPE_KEY,MODE_LOGIN);
        mUiHandler = new Handler();
        mCityHandler = CityHandler.create(paramsType,this);
        mCityHandler.initViews();
        mCityHandler.initHelper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCityHandler.onActivityPaused();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        mCityHandler.handleActivityResult(requestCode,resultCode,data);
        if (mFinishOnResult){
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; LoginCityHandler requests fine location first,
        // so this is the fine-location outcome. Location starts only when the current handler is
        // the login one and the code matches its request.
        if (mCityHandler instanceof LoginCityHandler && requestCode == LoginCityHandler.PERMISSION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((LoginCityHandler) mCityHandler).startLocation();
        }
    }

    /**
     * Called from LoginCityHandler's constructor; in the other modes mStartTime stays 0, so
     * postWithMinDelay never waits.
     */
    public void recordStartTime(){
        mStartTime = System.currentTimeMillis(); //记录首次启动的时间
    }

    public void postWithMinDelay(Runnable runnable){
        // The delay is what remains of the 700 ms window: started at t and called at t+300 gives
        // 400 ms, while a call at t+900 gives 0.
        long delta = System.currentTimeMillis() - mStartTime;
        delta =  delta >= MIN_LOADING_MS ? 0 : MIN_LOADING_MS - delta;
        mPendingTask = runnable;
        mUiHandler.postDelayed(mPendingTask,delta);
    }


    public void markFinishOnResult(){
        mFinishOnResult = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed task so it cannot run after the activity is gone, then lets the
        // handler stop its own resources.
        mUiHandler.removeCallbacks(mPendingTask);
        mCityHandler.release();
    }

    @Override
    public void onBackPressed() {
        // The handler takes the back press only while its picker fragment claims it; otherwise
        // normal back handling applies.
        if (!mCityHandler.handleBackPressed()){
            super.onBackPressed();
        }
    }

    /**
     * Saved mode: opens on the picker, preset from the stored SELECT_CITY_INFO value, and moves to
     * the city list once a city is chosen.
     */
    private static class SavedCityHandler extends CityHandler{

        public SavedCityHandler(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void initHelper() {
            super.initHelper();
            mTitleBar.setTitle(mActivity.getString(R.string.select_city));
            // Stored as name_id and split into exactly two parts, so "A_1" gives name A and id 1,
            // while a value with a second underscore is ignored and the picker opens with null.
            String Selection = PreferenceUtil.getString("SELECT_CITY_INFO");
            Cities.City buff = null;
            if (!TextUtils.isEmpty(Selection)) {
                String[] selectionArr = Selection.split("_");
                if (selectionArr.length == 2) {
                    buff = new Cities.City();
                    buff.name = selectionArr[0];
                    buff.id = selectionArr[1];
                }
            }
            // Unlike choose mode, the picker is shown even when no saved city was parsed.
            showCityPicker(buff);
        }

        @Override
        public void onActivityPaused() {
        }

        @Override
        public void onCitySelected(Cities.City city) {
            if (city == null){//城市选择为空退出
                mActivity.finish();
            } else{
                mActivity.showLoadingLayout(); //显示加载布局
                // needDismiss true reaches the list fragment through setDismissOnSelect.
                showCityList(city, true);
            }
        }
    }

    /**
     * Choose mode, started by launchWithCity: picks a city and returns it to the caller as the
     * SELECT_CITY extra with RESULT_OK.
     */
    static class ExtraCityHandler extends CityHandler{

        protected ConfirmDialog mDialog;

        public ExtraCityHandler(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void initHelper() {
            super.initHelper();
            mTitleBar.setTitle(mActivity.getString(R.string.select_city));
            Cities.City buff = mActivity.getIntent().getParcelableExtra("TO_SELECT_CITY");
            // Without a TO_SELECT_CITY extra nothing is added to the content frame here.
            if (buff != null) {
                showCityPicker(buff);
            }
        }

        @Override
        public void onActivityPaused() {
            // The dialog is dismissed only when pausing on the way to finishing, so it does not
            // outlive the activity.
            if (mActivity != null && mActivity.isFinishing()) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        }

        @Override
        public void onCitySelected(Cities.City city) {
            if (city == null) {
                // Defaults to true; CityHandler.release writes false, so once any handler has been
                // released the leave dialog is skipped and back finishes directly.
                if (PreferenceUtil.getBooleanOrDefault("need_show_leave_city_dialog", true)) {
                    showLeaveDialog();
                } else {
                    mActivity.finish();
                }
            } else if (!TextUtils.isEmpty(city.id)) {
                // 切换城市
                Intent intent = new Intent();
                // Reached only for a non-empty id; a city whose id is empty leaves the screen open
                // with no result set.
                intent.putExtra("SELECT_CITY", city);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        }

        //显示提醒dialog
        private void showLeaveDialog() {
            // Built once and reused; the stay and leave listeners both hold this handler.
            if (mDialog == null) {
                mDialog = new ConfirmDialog(mActivity).setMessage(mActivity.getString(R.string.select_city_leave_tip))
                        .setConfirmText(mActivity.getString(R.string.sure_btn))
                        .setCancelText(mActivity.getString(R.string.leave_tip))
                        .setConfirmListener(new SelectCityStayAlertListener(this))
                        .setCancelListener(new SelectCityLeaveAlertListener(this));
            }
            // Keeps the dialog from being shown twice when back is pressed again while it is open.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Login mode: shows a loading layout and starts a location thread at construction, then shows
     * the full city list, asking for location permission when no city has been stored yet.
     */
    static class LoginCityHandler extends CityHandler {
        protected LocationThread mLocationService = null;
        private static final int PERMISSION_REQUEST_CODE = 1;

        public LoginCityHandler(BaseActivity activity) {
            super(activity);
            // Runs inside CityHandler.create, before initViews, so loading shows at once; the cast
            // requires the host to be a SelectCityActivity.
            activity.showLoadingLayout();
            SelectCityActivity sc = (SelectCityActivity) activity;
            sc.recordStartTime();

            // The thread is started here but asked for a location only by startLocation, once
            // permission is known.
            mLocationService = new LocationThread();
            mLocationService.start();
        }

        @Override
        public void initHelper() {
            super.initHelper();
            Cities.City buff = null;
            String Selection = PreferenceUtil.getString("FUND_LOGIN_SELECT_CITY");
            // With no stored city, location is requested and the list opens with a null city; a
            // malformed stored value also gives null but skips the request.
            if (TextUtils.isEmpty(Selection)) {
                requestLocationPermission();
            } else {
                String[] selectionArr = Selection.split("_");
                if (selectionArr.length == 2) {
                    buff = new Cities.City();
                    buff.name = selectionArr[0];
                    buff.id = selectionArr[1];
                }
            }
            // Created directly here, so later showCityList calls update this fragment through
            // onCitySelected instead of adding a new one, and they do not write the stored city.
            mCityListFragment = CitySelectFragment.newInstance(buff);
            mActivity.addFragmentToActivity(mActivity.getSupportFragmentManager(), mCityListFragment, R.id.contentFrame); //加载全部城市列表
        }

        @Override
        protected void release() {
            super.release();
            // Base release runs first, then the location thread is stopped.
            stopLocation();
        }

        @Override
        public void onActivityPaused() {
            // do nothing
        }

        @Override
        public void onCitySelected(Cities.City city) {
            // A back press from the picker also arrives here with null, which is passed on to the
            // list.
            showCityList(city, true);
        }

        private void requestLocationPermission() {
            // Three outcomes: both permissions held starts location; when neither needs a
            // rationale the request is sent and answered in onRequestPermissionsResult with code
            // 1; otherwise nothing is requested or started.
            if (ActivityCompat.checkSelfPermission(mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //申请定位权限
                ActivityCompat.requestPermissions(mActivity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
            }
        }

        private void startLocation() {
            // Null after stopLocation, so a permission grant arriving after release does nothing.
            if (mLocationService != null) {
                mLocationService.requestLocation(mLocationListener);
            }
        }


        private void stopLocation() {
            //终止重定位，释放资源
            if (mLocationService != null) {
                // The callback is cleared first so no result reaches the handler while the thread
                // winds down; nulling the field makes a second release a no-op.
                mLocationService.setCallback(null);
                mLocationService.requestStop();
                mLocationService.quitThread();
                mLocationService = null;
            }
        }

        /**
         * Field initializers run before the constructor body, so this listener exists before any
         * startLocation call.
         */
        private LocationThread.LocationCallback mLocationListener = new SelectCityLocationListener(LoginCityHandler.this);
    }

    //launch a Login mode activity
    public static void launch(@android.support.annotation.NonNull Activity activity){
        // Starts login mode without a result and with no transition animation.
        Intent lIntent = new Intent(activity,SelectCityActivity.class);
        lIntent.putExtra(PARAMS_TYPE_KEY,MODE_LOGIN);
        activity.startActivity(lIntent);
        activity.overridePendingTransition(0,0);
    }


    //launch a select mode with a selected City
    public static void launchWithCity(@android.support.annotation.NonNull Activity activity, Cities.City selectCity, int requestCode){
        Intent lIntent = new Intent(activity,SelectCityActivity.class);
        lIntent.putExtra(PARAMS_TYPE_KEY,MODE_CHOOSE);
        // The caller's onActivityResult receives the chosen city under SELECT_CITY when
        // ExtraCityHandler finishes with RESULT_OK.
        lIntent.putExtra("TO_SELECT_CITY",selectCity);
        activity.startActivityForResult(lIntent,requestCode);
    }

    //launch a saved city select mode
    public static void launchForResult(@android.support.annotation.NonNull Activity activity,int requestCode){
        Intent lIntent = new Intent(activity,SelectCityActivity.class);
        // Saved mode passes no city extra; the preset comes from stored preferences.
        lIntent.putExtra(PARAMS_TYPE_KEY,MODE_SAVED);
        activity.startActivityForResult(lIntent,requestCode);
    }

    /**
     * Base for the three modes: holds the title bar, the content frame and the two fragments, and
     * decides which fragment is visible.
     */
    public abstract static class CityHandler{

        protected TitleBarLayout mTitleBar ;
        protected FrameLayout mContentFrame;
        protected CitySelectFragment mCityListFragment; //所有城市列表的fragment
        SelectCityFragment mCityPickerFragment; //城市选择框的fragment

        final BaseActivity mActivity;
        private SelectCityHandler mHelper ;

        //创建CityHandler
        public static CityHandler create(int type,BaseActivity activity) {
             // Any type other than the three modes leaves this null.
             CityHandler cityHandler = null;
             switch (type){
                 case MODE_LOGIN:
                     cityHandler = new LoginCityHandler(activity);
                     break;
                 case MODE_CHOOSE:
                     cityHandler = new ExtraCityHandler(activity);
                     break;
                 case MODE_SAVED:
                     cityHandler = new SavedCityHandler(activity);
                     break;
             }
            return cityHandler;
        }

        public CityHandler(BaseActivity activity){
            mActivity = activity;
        }

        //初始化工具类
        public void initHelper(){
            // release destroys this helper and clears the field, so a release without initHelper
            // skips it.
            mHelper = new SelectCityHandler(mActivity);
        }

        public void initViews(){
            mContentFrame = (FrameLayout) mActivity.findViewById(R.id.contentFrame);
            mTitleBar = (TitleBarLayout) mActivity.findViewById(R.id.title_bar_layout);
            mTitleBar.setTitle(mActivity.getString(R.string.select_city));
            mTitleBar.setOnBackClickListener(new SelectCityTitleBarListener(this));
        }

        protected void handleActivityResult(int requestcode,int resultCode, Intent intent){
            // Both the request code and OK are required; any other result is ignored here.
            if (resultCode == Activity.RESULT_OK && requestcode == REQUEST_SELECT_CITY) {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }

        protected void release(){
            // Written on every release, which turns off the leave dialog that ExtraCityHandler
            // checks, for all later sessions.
            PreferenceUtil.putBoolean("need_show_leave_city_dialog", false);
            if (mHelper != null) {
                mHelper.destroy();
                mHelper = null;
            }
        }

        public abstract void onCitySelected(Cities.City city);
        public abstract void onActivityPaused();

        public boolean handleBackPressed(){
            boolean result = false;
            // True only when a picker exists and claims the back press; the mode's onCitySelected
            // then gets null, so saved mode finishes, choose mode asks or finishes, and login mode
            // shows the list.
            if (mCityPickerFragment != null && mCityPickerFragment.handleBack()) { //返回单独的城市选择
                onCitySelected(null);
                result = true;
            }
            return result;
        }

        public void showCityPicker(Cities.City city) { //显示城市选择框
            // The first call adds the picker and later calls reuse it through showCity; the list,
            // if present, is hidden so only the picker is visible after commit.
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            if (mCityPickerFragment == null) {
                mCityPickerFragment = SelectCityFragment.newInstance(city);
                transaction.add(R.id.contentFrame, mCityPickerFragment);
            } else {
                mCityPickerFragment.showCity(city);
            }
            if (mCityListFragment != null) {
                transaction.hide(mCityListFragment);
            }
            transaction.show(mCityPickerFragment);
            transaction.commit();
        }

        protected void showCityList(Cities.City city, boolean needDismiss) {
            RLog.statKeyValues("fund_manualselect",
                    "fund_manualselect_back"); //统计手动选择城市页返回
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            if (mCityListFragment == null) {
                if (city != null) {
                    // The stored city is written only when the list fragment is first created here
                    // with a non-null city, in name_id form.
                    PreferenceUtil.putString("FUND_LOGIN_SELECT_CITY", city.name + "_" + city.id);
                }
                mCityListFragment = CitySelectFragment.newInstance(city);
                transaction.add(R.id.contentFrame, mCityListFragment); //城市列表
            } else {
                mCityListFragment.onCitySelected(city); //city 改变时选择城市
            }
            // Applied on every call, whether the fragment was just added or reused.
            mCityListFragment.setDismissOnSelect(needDismiss);
            if (mCityPickerFragment != null) {
                transaction.hide(mCityPickerFragment);
            }
            transaction.show(mCityListFragment);
            transaction.commit();
        }

    }
}
