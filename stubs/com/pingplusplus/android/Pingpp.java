/* Stand-in for Ping++'s Pingpp (no registry serves it): createPayment starts PaymentActivity for
   REQUEST_CODE_PAYMENT, and the paying activity reads the outcome in onActivityResult (RESULT_OK with the
   extras pay_result, error_msg, extra_msg). No payment channel (WeChat, Alipay) can be reached here, so the
   answer is "fail": nothing is paid. */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x0f;

    /**
     * TEST ONLY. Package-private on purpose: only test code placed in package com.pingplusplus.android (under
     * src/test/java) may set it, to make the next payments answer "success". Application code never sets it.
     */
    static boolean paidForTests = false;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
