/*
 * Wraps one CityInfo in a public field assigned by the constructor.
 */
package com.bravirel.app.cc_fund.messages;

import com.bravirel.app.cc_fund.domain.CityInfo;

public class HomeCityInfoWrapper {

    public CityInfo cityInfo;

    public HomeCityInfoWrapper(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }
}
