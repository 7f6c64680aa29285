/*
 * Message carrying a hot-city list and a keyed map of city lists, plus the host tag inherited from
 * BaseMessage.
 */
package com.bravirel.app.cc_fund.messages;

import com.bravirel.app.cc_fund.domain.Cities;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectCityStoreUpdateAllCities extends BaseMessage {

    public List<Cities.City> hot;
    /**
     * LinkedHashMap keeps its keys in insertion order, and each key maps to its own city list.
     */
    public LinkedHashMap<String, List<Cities.City>> citys;

    public SelectCityStoreUpdateAllCities(Object host) {
        super(host);
    }

    public SelectCityStoreUpdateAllCities(LinkedHashMap<String, List<Cities.City>> citys, List<Cities.City> hot, Object host) {
        super(host);
        this.hot = hot;
        this.citys = citys;
    }
}
