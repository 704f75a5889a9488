/*
 * Hosts the top-up drawer fragment and keeps the order sum passed in the "order_sum" extra, which
 * is 0 when absent. checkBalance closes the screen with RESULT_OK once a reported balance exceeds
 * that sum.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.IntentExtras;
import by.fennozo.magicretouch.ui.fragments.TopUpBalanceDrawerFragment;

public class TopUpBalanceActivity extends BaseActivity {

    private double orderSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderSum = getIntent().getDoubleExtra(IntentExtras.ORDER_SUM, 0);

        setContentView(R.layout.activity_top_up_balance);
        findViewById(R.id.arrow_back_btn).setOnClickListener(v -> finish());
        showFragment(TopUpBalanceDrawerFragment.getInstance(), false);
    }

    public void checkBalance(double balance) {
        // A zero order sum never closes the screen, and the balance must be strictly greater: a
        // balance of 10 against 10 keeps it open, while 10.01 closes it.
        if(orderSum > 0 && balance > orderSum) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
