/*
 * Shows the list of app languages and records the one the user picks. onCreate injects the
 * preferences helper first, then reads the stored "locale" value, falling back to the default from
 * LanguagesHelper. It then builds the list with that locale marked. The adapter calls back
 * onLanguageSwitched, which stores a new locale and sets RESULT_OK only when the pick differs from
 * the stored one. Every exit goes through finish, which swaps the closing transition for a
 * fade-out.
 */
package by.fennozo.magicretouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.LanguagesHelper;
import by.fennozo.magicretouch.data.models.LanguageItemHelperModel;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;
import by.fennozo.magicretouch.storage.SharedPreferencesTag;
import by.fennozo.magicretouch.ui.LanguageSwitchedListener;
import by.fennozo.magicretouch.ui.adapters.LanguagesAdapter;

import javax.inject.Inject;

import timber.log.Timber;

public class SwitchLanguageActivity extends BlackActivity implements LanguageSwitchedListener {

    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    private LanguagesAdapter adapter;
    private String currentLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("switch activity");
        // Injection has to run before the next step reads sharedPreferencesHelper; otherwise that
        // field is still null.
        App.getInstance().getAppComponent().inject(this);

        currentLocale = sharedPreferencesHelper.get(SharedPreferencesTag.LOCALE,
                LanguagesHelper.getDefaultLocale());

        setContentView(R.layout.activity_switch_language);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        setRecyclerView();
    }

    private void setRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguagesAdapter();
        adapter.setList(LanguagesHelper.getInstance().getLanguages());
        adapter.setCurrentLocale(currentLocale);
        adapter.setOnLanguageSwitchedListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLanguageSwitched(LanguageItemHelperModel languageItem) {
        // Picking the language already in use closes the screen with no result set, so the caller
        // sees no change.
        if(!languageItem.getLocale().equals(currentLocale)) {
            sharedPreferencesHelper.put(SharedPreferencesTag.LOCALE, languageItem.getLocale());
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }
}
