/*
 * Two outcome hooks: success gets an Object, failed gets a String.
 */
package com.kk.studio.locksmith.retrofit;

public interface IView {
    void success(Object object);

    void failed(String result);
}
