/* Stand-in for AMap search's PoiSearch (the search SDK needs AMap's cloud; no usable registry
 * package here): the code only declares fields of this type and of PoiSearch.Query. */
package com.amap.api.services.poisearch;

public class PoiSearch {

    public static class Query {
    }
}
