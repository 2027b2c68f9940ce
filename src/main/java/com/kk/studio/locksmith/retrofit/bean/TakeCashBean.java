package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to ping/withdrawal. Nothing beyond the envelope is read.
 */
public class TakeCashBean extends BaseSheetBean implements Serializable {
}
