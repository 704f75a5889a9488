/*
 * Lets Moxy set up HistoryDrawerFragment's one presenter. getPresenterFields returns a single
 * binder. That binder creates a HistoryPresenter and assigns it to the fragment's presenter field,
 * which the fragment then uses for paging and order refreshes.
 */
package by.fennozo.magicretouch.ui.fragments;

import by.fennozo.magicretouch.presenters.HistoryPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class HistoryDrawerFragment$$PresentersBinder extends PresenterBinder<HistoryDrawerFragment> {
  @Override public List<PresenterField<HistoryDrawerFragment>> getPresenterFields() {
    List<PresenterField<HistoryDrawerFragment>> presenters = new ArrayList<>();
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField<HistoryDrawerFragment> {
    public presenterBinder() {
      // The field is LOCAL, is tagged by the field's name and has a null presenter id.
      super("presenter", PresenterType.LOCAL, null, HistoryPresenter.class);
    }

    @Override
    public void bind(HistoryDrawerFragment target, MvpPresenter presenter) {
      target.presenter = (HistoryPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(HistoryDrawerFragment target) {
      // A new HistoryPresenter that does not depend on the target fragment.
      return new HistoryPresenter();
    }
  }
}
