/*
 * Callback that receives an error reported as one String.
 */
package com.kk.studio.locksmith.rest;

public interface RestErrorCallback {

    void error(String error);
}
