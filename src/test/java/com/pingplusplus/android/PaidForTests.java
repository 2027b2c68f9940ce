package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

/** Test code's access to the Ping++ stand-in: the switch that makes its payments answer "success". */
public final class PaidForTests {

    private PaidForTests() {
    }

    public static void set(boolean paid) {
        Pingpp.paidForTests = paid;
    }

    /** The id of the charge a PaymentActivity intent carries. */
    public static String chargeId(Intent payment) throws Exception {
        return new JSONObject(payment.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getString("id");
    }
}
