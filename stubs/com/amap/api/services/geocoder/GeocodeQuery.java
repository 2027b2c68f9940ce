/* Stand-in for AMap search's GeocodeQuery (the search SDK needs AMap's cloud; no usable registry
 * package here): an address to locate, within a city given by name, citycode or adcode. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName == null ? "" : locationName.trim();
        this.city = city;
    }
}
