/*
 * Sets up process-wide services when the Android application starts: MultiDex when the base
 * context is attached, then vector resource support, Crashlytics, the static instance, the
 * dependency graph and the VK SDK in onCreate. Other classes reach the static instance and the
 * built AppComponent through getInstance().getAppComponent(), so both must exist before any
 * injected object, such as MagicRetouchApi, is constructed.
 */
package by.fennozo.magicretouch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import by.fennozo.magicretouch.component.AppComponent;
import by.fennozo.magicretouch.component.DaggerAppComponent;
import by.fennozo.magicretouch.module.AppModule;
import by.fennozo.magicretouch.module.DataStoreModule;
import by.fennozo.magicretouch.module.NetModule;
import by.fennozo.magicretouch.module.OrderParamsModule;
import by.fennozo.magicretouch.module.PaymentModule;
import by.fennozo.magicretouch.module.UserLocaleModule;

import com.crashlytics.android.Crashlytics;
import com.vk.sdk.VKSdk;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class App extends Application {

    private static final String SETTINGS_HEADER = "MagicRetouchSettings";

    private static App mInstance;
    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Crash reporting starts before the remaining setup so that failures in those later steps
        // can be reported.
        Fabric.with(this, new Crashlytics());

        mInstance = this;
        initDagger();

        VKSdk.initialize(getApplicationContext());
    }

    public void initDagger() {
        // The base URL comes from the system property magicretouch.backend, with a fixed default
        // when it is unset. Each call replaces the previous component.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule(System.getProperty("magicretouch.backend", "https://backend.example")))
                .dataStoreModule(new DataStoreModule())
                .orderParamsModule(new OrderParamsModule())
                .paymentModule(new PaymentModule())
                .userLocaleModule(new UserLocaleModule())
                .build();
    }

    public void initTimber() {
        Timber.plant(new Timber.DebugTree());
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public SharedPreferences getSettings() {
        // Each call opens the same private preferences file named by SETTINGS_HEADER.
        return getSharedPreferences(SETTINGS_HEADER, Context.MODE_PRIVATE);
    }

}
