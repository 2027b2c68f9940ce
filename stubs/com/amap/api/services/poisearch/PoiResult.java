/* Stand-in for AMap search's PoiResult (the search SDK needs AMap's cloud; no usable registry
 * package here): the code only declares fields of this type. */
package com.amap.api.services.poisearch;

public class PoiResult {
}
