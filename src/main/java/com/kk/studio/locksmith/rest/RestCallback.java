/*
 * Callback that receives a successful result as an untyped Object.
 */
package com.kk.studio.locksmith.rest;

public interface RestCallback {

    void success(Object result);
}
