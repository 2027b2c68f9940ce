/* Stand-in for AMap search's DistrictSearchQuery (the search SDK needs AMap's cloud; no usable
 * registry package here): the keyword of a district search. */
package com.amap.api.services.district;

public class DistrictSearchQuery {

    String keywords = "";

    public DistrictSearchQuery() {
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords == null ? "" : keywords.trim();
    }
}
