/* Stand-in for AMap search's InputtipsQuery (the search SDK needs AMap's cloud; no usable registry
 * package here): the text typed so far and the city to favour. */
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword.trim();
        this.city = city;
    }
}
