package com.kk.studio.locksmith.retrofit.bean;

/**
 * Reply of AMap's REST geocoder (getLocain). The caller never reads it, so no field is kept.
 */
public class Translation {
}
