package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CityPicker's CityBean: a city and its districts (getCityList). */
public class CityBean {
    private final String name;
    private final List<DistrictBean> cityList = new ArrayList<>();

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
