package by.fennozo.magicretouch.module;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network stack for the backend: Gson, an OkHttp client with a disk cache in the app's cache
 * directory, and Retrofit on the base URL given at construction.
 */
@Module
public class NetModule {

    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private String baseUrl;

    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Singleton
    @Provides
    Gson provideGson() {
        // No excludeFieldsWithoutExposeAnnotation: some answer models (AnswerGetUserOrdersData)
        // carry no @Expose and must still be read.
        return new GsonBuilder().create();
    }

    @Singleton
    @Provides
    Cache provideHttpCache(Application application) {
        return new Cache(application.getCacheDir(), HTTP_CACHE_SIZE);
    }

    @Singleton
    @Provides
    OkHttpClient provideOkhttpClient(Cache cache) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .build();
    }

    @Singleton
    @Provides
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }
}
