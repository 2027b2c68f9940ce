/* Stand-in for AMap search's Tip (the search SDK needs AMap's cloud; no usable registry package
 * here): one suggested place name. */
package com.amap.api.services.help;

public class Tip {

    private final String name;

    Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
