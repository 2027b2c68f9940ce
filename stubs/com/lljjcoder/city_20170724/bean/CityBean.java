/* Stand-in for lljjcoder CityPickerView's CityBean (no registry serves it): a name and its administrative code. */
package com.lljjcoder.city_20170724.bean;

public class CityBean {

    private final String id;
    private final String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The six-digit administrative division code, e.g. "110101". */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
