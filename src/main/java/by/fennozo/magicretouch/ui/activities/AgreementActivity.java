/*
 * Shows the agreement text in a scrollable view; accepting finishes with RESULT_OK, while the back
 * button finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import by.fennozo.magicretouch.R;

public class AgreementActivity extends BlackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agreement);

        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.accept_btn).setOnClickListener(view -> {
            setResultAndFinish();
        });

        ((TextView) findViewById(R.id.policy_text)).setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * The result must be set before finish to reach the caller.
     */
    private void setResultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }
}
