/*
 * Shows help items on the view: getHelp takes the list the caller already built and hands it
 * unchanged to the view's setRecyclerView, with no network call or storage access.
 */
package by.fennozo.magicretouch.presenters;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.api.MagicRetouchApi;
import by.fennozo.magicretouch.data.models.HelpItemHelperModel;
import by.fennozo.magicretouch.presenterInterfaces.HelpInterface;
import by.fennozo.magicretouch.storage.SharedPreferencesHelper;

import com.arellomobile.mvp.InjectViewState;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@InjectViewState
public class HelpPresenter extends BasePresenter<HelpInterface> {
    @Inject
    MagicRetouchApi retouchApi;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;



    public HelpPresenter() {
        // Injects the two fields from the application component on construction.
        App.getInstance().getAppComponent().inject(this);
    }

    public void getHelp(List<HelpItemHelperModel> rawData){
        Timber.d("getHelp");
        getViewState().setRecyclerView(rawData);
    }
}
