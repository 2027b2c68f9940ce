/*
 * Adds no fields or methods; all of its state and behaviour come from BaseSheetBean.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

public class ImageUpLoadBean extends BaseSheetBean implements Serializable {
}
