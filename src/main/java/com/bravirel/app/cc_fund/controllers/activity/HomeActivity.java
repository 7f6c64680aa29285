package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.HomeFragment;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.services.LocationService2;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.utils.StatusBarUtil;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class HomeActivity extends BaseActivity {
    public static final int REQUEST_SELECT_CITY = 100;
    private final static int REQUEST_LOCATION_PERMISSION = 1;
    private LocationService2 locationService;
    private HomeFragment homeFragment;
    private LocationService2.LocationListener locationListener = new LocationService2.LocationListener() {
        @Override
        public void locateSuccess(LocationService2.LocationInfo locationInfo) {
            // Stored as "name_id"; onCreate splits on "_" and accepts exactly two parts, so a city
            // name containing "_" is not restored. Locating stops after the first success.
            PreferenceUtil.putString("SELECT_CITY_INFO", locationInfo.city + "_" + locationInfo.cityId);
            stopLocating();
        }

        @Override
        public void locateFailed(AMapLocation aMapLocation) {
            // On failure the city picker opens only if no city has been stored yet.
            checkCitySelected();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The location service is created and started before super.onCreate; startLocating only
        // does anything while this field is non-null.
        locationService = new LocationService2();
        locationService.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        StatusBarUtil.setStatusBarStyle(this, false);
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        String cityInfo = PreferenceUtil.getString("SELECT_CITY_INFO");
        Cities.City city = null;
        if(!TextUtils.isEmpty(cityInfo)) {
            // 保存格式为 "城市名_城市id"
            String[] cityInfos = cityInfo.split("_");
            if(cityInfos.length == 2) {
                city = new Cities.City();
                city.name = cityInfos[0];
                city.id = cityInfos[1];
            }
        }
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when contentFrame holds none.
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance(city);
            addFragmentToActivity(getSupportFragmentManager(), homeFragment, R.id.contentFrame);
        }
        requestLocationPermission();
    }

    /**
     * Returns true when no city is stored, and in that case also opens the city picker with a
     * prompt as the placeholder name.
     */
    final boolean checkCitySelected() {
        String cityInfo = PreferenceUtil.getString("SELECT_CITY_INFO");
        if(TextUtils.isEmpty(cityInfo)) {
            Cities.City city = new Cities.City();
            city.name = "请选择当前所在城市，更好的体验公积金服务";
            SelectCityActivity.launchWithCity(this, city, REQUEST_SELECT_CITY);
        }
        return TextUtils.isEmpty(cityInfo);
    }

    public static void invoke(@NonNull Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // Only the first result, fine location, is checked.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startLocating();
                }
                break;
        }
    }

    public void startLocating() {
        if(locationService != null) {
            locationService.setLocationListener(locationListener);
            locationService.startLocation();
        }
    }

    private void stopLocating() {
        if (locationService != null) {
            locationService.setLocationListener(null);
            locationService.stopLocation();
            locationService.release();
            // Clearing the field makes repeated stopLocating calls harmless and turns later
            // startLocating calls into no-ops.
            locationService = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case REQUEST_SELECT_CITY:
                    Cities.City city = (Cities.City) data.getParcelableExtra("SELECT_CITY");
                    if(homeFragment != null) {
                        homeFragment.selectCity(city);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocating();
    }
}
