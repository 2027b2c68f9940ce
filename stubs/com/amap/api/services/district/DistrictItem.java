/* Stand-in for AMap search's DistrictItem (the search SDK needs AMap's cloud; no usable registry
 * package here): one province, city or district found by a DistrictSearch. */
package com.amap.api.services.district;

public class DistrictItem {

    private final String name;
    private final String citycode;

    DistrictItem(String name, String citycode) {
        this.name = name;
        this.citycode = citycode;
    }

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }
}
