package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;

import by.fennozo.magicretouch.R;

/**
 * Base of the dark screens (agreement, extra terms, make order, order ready, language): it puts
 * the black theme on before the window is built, so a subclass only sets its content.
 */
public class BlackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, which creates the window from it.
        setTheme(R.style.BlackActivityTheme);
        super.onCreate(savedInstanceState);
    }
}
