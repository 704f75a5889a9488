/*
 * Shows a scrollable extra-terms text with back and accept buttons. Only accepting sets RESULT_OK
 * before closing, which lets the caller tell acceptance apart from backing out.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import by.fennozo.magicretouch.R;

public class TermsOfUsageExtraActivity extends BlackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.accept_btn).setOnClickListener(v -> setResultAndFinish());
        TextView text = findViewById(R.id.extra_text);
        // Lets the TextView scroll its own content when the text is taller than the view.
        text.setMovementMethod(new ScrollingMovementMethod());
    }

    private void setResultAndFinish() {
        setResult(RESULT_OK);
        finish();
    }
}
