/*
 * Tells the MVP library how to fill OrderIsReadyActivity's presenter. It lists a single field
 * entry whose providePresenter creates a fresh OrderIsReadyPresenter and whose bind stores it in
 * the activity.
 */
package by.fennozo.magicretouch.ui.activities;

import by.fennozo.magicretouch.presenters.OrderIsReadyPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderIsReadyActivity$$PresentersBinder extends PresenterBinder<OrderIsReadyActivity> {

    @Override
    public List<PresenterField<OrderIsReadyActivity>> getPresenterFields() {
        List<PresenterField<OrderIsReadyActivity>> presenters = new ArrayList<>(1);
        presenters.add(new OrderIsReadyActivity$$PresentersBinder.presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<OrderIsReadyActivity> {

        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, OrderIsReadyPresenter.class);
        }

        @Override
        public void bind(OrderIsReadyActivity target, MvpPresenter presenter) {
            // The cast is needed because the library passes a plain MvpPresenter; the direct
            // assignment compiles only while the field stays non-private and in this package.
            target.presenter = (OrderIsReadyPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OrderIsReadyActivity delegate) {
            return new OrderIsReadyPresenter();
        }
    }
}
