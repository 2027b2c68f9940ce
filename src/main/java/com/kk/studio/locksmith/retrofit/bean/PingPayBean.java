package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to ping/bindalipayPaid. order is the Ping++ charge as Gson parsed it (maps and lists);
 * the caller turns it back into JSON for Pingpp.createPayment.
 */
public class PingPayBean extends BaseSheetBean implements Serializable {

    private Object order;

    public Object getOrder() {
        return order;
    }
}
