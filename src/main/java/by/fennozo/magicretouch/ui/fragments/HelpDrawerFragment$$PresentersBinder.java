/*
 * Lets Moxy set up HelpDrawerFragment's one presenter. getPresenterFields gives a single binder
 * entry. Its providePresenter builds a HelpPresenter, and bind then stores that presenter in the
 * fragment's package-private presenter field.
 */
package by.fennozo.magicretouch.ui.fragments;

import by.fennozo.magicretouch.presenters.HelpPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class HelpDrawerFragment$$PresentersBinder extends PresenterBinder<HelpDrawerFragment> {
  @Override public List<PresenterField<HelpDrawerFragment>> getPresenterFields() {
    List<PresenterField<HelpDrawerFragment>> presenters = new ArrayList<>();
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField<HelpDrawerFragment> {
    public presenterBinder() {
      super("presenter", PresenterType.LOCAL, null, HelpPresenter.class);
    }

    @Override
    public void bind(HelpDrawerFragment target, MvpPresenter presenter) {
      // The cast holds because the presenter passed in is the one providePresenter made for this
      // field.
      target.presenter = (HelpPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(HelpDrawerFragment target) {
      // The presenter is built with no arguments, and the target fragment is not used to build it.
      return new HelpPresenter();
    }
  }
}
