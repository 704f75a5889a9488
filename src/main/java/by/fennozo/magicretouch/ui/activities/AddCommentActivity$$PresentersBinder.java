/*
 * Moxy binder that tells the MVP delegate how to create and attach the single presenter of
 * AddCommentActivity: getPresenterFields lists one field descriptor, providePresenter builds a
 * fresh AddCommentPresenter, and bind casts it into the activity's presenter field.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.presenters.AddCommentPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AddCommentActivity$$PresentersBinder extends PresenterBinder<AddCommentActivity> {
    public class presenterBinder extends PresenterField<AddCommentActivity> {
        public presenterBinder() {
            // Describes the field named presenter as a local presenter with no explicit id, of
            // class AddCommentPresenter.
            super("presenter", PresenterType.LOCAL, null, AddCommentPresenter.class);
        }

        @Override
        public void bind(AddCommentActivity target, MvpPresenter presenter) {
            target.presenter = (AddCommentPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddCommentActivity delegated) {
            return new AddCommentPresenter();
        }
    }

    @Override
    public List<PresenterField<AddCommentActivity>> getPresenterFields() {
        ArrayList<PresenterField<AddCommentActivity>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());
        return presenters;
    }
}
