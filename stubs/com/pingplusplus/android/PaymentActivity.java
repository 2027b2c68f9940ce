/* Stand-in for Ping++'s PaymentActivity (no registry serves it): takes the charge that Pingpp.createPayment hands
   over and answers at once. No payment channel can be reached here, so the answer is pay_result "fail" (unpaid),
   unless a test has set Pingpp.paidForTests. Declared in the manifest. */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = "";
        try {
            channel = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE)).optString("channel");
        } catch (JSONException e) {
            answer("fail", "invalid_charge", "the charge is not a JSON object");
            return;
        }
        if (Pingpp.paidForTests) {
            answer("success", "", "");
        } else {
            answer("fail", "channel_unreachable", "no payment channel reachable for " + channel);
        }
    }

    private void answer(String result, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
