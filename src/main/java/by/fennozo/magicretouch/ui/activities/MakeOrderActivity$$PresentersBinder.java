/*
 * Describes to the MVP library the single presenter field of MakeOrderActivity. getPresenterFields
 * returns one descriptor: its providePresenter builds a new MakeOrderPresenter, and its bind
 * writes that presenter into the activity's presenter field.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.presenters.MakeOrderPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MakeOrderActivity$$PresentersBinder extends PresenterBinder<MakeOrderActivity> {

    @Override
    public List<PresenterField<MakeOrderActivity>> getPresenterFields() {
        List<PresenterField<MakeOrderActivity>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<MakeOrderActivity> {
        public presenterBinder() {
            // The field name matches the activity's presenter field; the LOCAL type and null tag
            // are handed to the library as given.
            super("presenter", PresenterType.LOCAL, null, MakeOrderPresenter.class);
        }

        @Override
        public void bind(MakeOrderActivity target, MvpPresenter presenter) {
            target.presenter = (MakeOrderPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MakeOrderActivity delegated) {
            // Always returns a fresh instance; the delegated activity is not used.
            return new MakeOrderPresenter();
        }
    }
}
