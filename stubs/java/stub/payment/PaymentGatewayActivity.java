/*
 * Stand-in for the payment gateway's SDK (no registry serves one): the screen the app starts with
 * startActivityForResult to take a payment. It takes no money: it answers unpaid (RESULT_CANCELED,
 * STATUS "UNPAID") at once. Only a test's own call to answerNextPaid() makes the next payment
 * answer paid (RESULT_OK, STATUS "PAID" and a TRANSACTION_ID).
 */
package stub.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PaymentGatewayActivity extends Activity {

    public static final String ORDER_ID = "order_id";
    public static final String AMOUNT = "amount";
    public static final String STATUS = "status";
    public static final String TRANSACTION_ID = "transaction_id";

    private static boolean nextPaid;

    /** For tests only: the next payment answers paid. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public static Intent newIntent(Context context, String orderId, String amount) {
        return new Intent(context, PaymentGatewayActivity.class).putExtra(ORDER_ID, orderId).putExtra(AMOUNT, amount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra(ORDER_ID);
        Intent answer = new Intent().putExtra(ORDER_ID, orderId);
        if (takePaid()) {
            answer.putExtra(STATUS, "PAID").putExtra(TRANSACTION_ID, "TXN-" + orderId);
            setResult(RESULT_OK, answer);
        } else {
            answer.putExtra(STATUS, "UNPAID");
            setResult(RESULT_CANCELED, answer);
        }
        finish();
    }
}
