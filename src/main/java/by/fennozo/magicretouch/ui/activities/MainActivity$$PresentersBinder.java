/*
 * Tells the MVP library that MainActivity has one presenter field, named "presenter" and of LOCAL
 * type, holding a MainPresenter. The library calls providePresenter to create the instance and
 * then bind to write it into the activity's field.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.presenters.MainPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {

    @Override
    public List<PresenterField<MainActivity>> getPresenterFields() {
        List<PresenterField<MainActivity>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<MainActivity> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            // The cast always holds because providePresenter here only ever creates a
            // MainPresenter.
            target.presenter = (MainPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity delegateTarget) {
            return new MainPresenter();
        }
    }
}
