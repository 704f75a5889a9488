/*
 * Lists the file paths of images in the device's external media store, newest first, and passes
 * them to SelectPhotoInterface to fill a RecyclerView. loadImagePaths runs the query on the RxJava
 * io scheduler and delivers the list on the main thread. getImagePaths does the query and reads
 * one path from each row. Its Timber lines that compare Looper.myLooper() with the main looper
 * record which thread the query ran on.
 */
package by.fennozo.magicretouch.presenters;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.presenterInterfaces.SelectPhotoInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@InjectViewState
public class SelectPhotoPresenter extends BasePresenter<SelectPhotoInterface> {
    //region инъекции
    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    //endregion

    public SelectPhotoPresenter() {
        //инъекция
        App.getInstance().getAppComponent().inject(this);

    }

    /**
     * defer is what moves the work off the caller's thread: Observable.just alone would run
     * getImagePaths immediately, on the calling thread, before subscribeOn could apply. Errors are
     * only logged, so the view gets no list if the query throws.
     */
    public void loadImagePaths(Context context) {
        Timber.d("loadImagePaths");
        // Create Observable
        Observable.defer(() -> Observable.just(getImagePaths(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<String> list) {
                        Timber.d("loadImagePaths. onNext = " + list.size());
                        getViewState().setRecyclerView(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("loadImagePaths. onError = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private List<String> getImagePaths(Context context) {
        Timber.d("getImagePaths");
        // Only the DATA column is read from each row; the sort clause below orders rows by
        // DATE_ADDED, newest first.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

        Timber.d("getImagePaths. main ? = " + (Looper.myLooper() == Looper.getMainLooper()));

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
        );

        List<String> results = new ArrayList<>();

        Timber.d("getImagePaths. main ? = " + (Looper.myLooper() == Looper.getMainLooper()));
        Timber.d("получили cursor. is null = " + (cursor == null));

        // A null cursor and an empty cursor both yield an empty list rather than null, and the
        // view still receives it.
        if (cursor != null && cursor.getCount() != 0) {
            Timber.d("cursor size = " + cursor.getCount());

            // If reading a row throws, the paths read so far are kept and the remaining rows are
            // dropped; finally closes the cursor either way.
            try {
                // The do-while can read the first row unchecked because the getCount() test above
                // guarantees at least one row.
                cursor.moveToFirst();
                do {
                    results.add(cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));

                } while (cursor.moveToNext());
            } catch (Exception e) {
                Timber.d("cursor Exception = " + e.getMessage());
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            // An empty gallery's cursor is closed too.
            cursor.close();
        }

        Timber.d("возвращаем results = " + results.size());

        // The caller receives a new ArrayList holding the same paths in the same order.
        return new ArrayList<>(results);
    }
}
