/*
 * Moxy binder for CommentChangeActivity's one presenter: getPresenterFields returns a single
 * descriptor whose providePresenter creates a new CommentChangePresenter and whose bind casts the
 * delegate's presenter into the activity field.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.presenters.CommentChangePresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CommentChangeActivity$$PresentersBinder extends PresenterBinder<CommentChangeActivity> {
    public class presenterBinder extends PresenterField<CommentChangeActivity> {
        public presenterBinder() {
            // Field tag "presenter", local presenter type, no explicit presenter id.
            super("presenter", PresenterType.LOCAL, null, CommentChangePresenter.class);
        }

        @Override
        public void bind(CommentChangeActivity target, MvpPresenter presenter) {
            target.presenter = (CommentChangePresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CommentChangeActivity delegated) {
            return new CommentChangePresenter();
        }
    }

    /**
     * A new list and a new descriptor are built on every call.
     */
    @Override
    public List<PresenterField<CommentChangeActivity>> getPresenterFields() {
        ArrayList<PresenterField<CommentChangeActivity>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());
        return presenters;
    }
}
