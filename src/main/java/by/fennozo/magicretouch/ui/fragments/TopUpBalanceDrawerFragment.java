/*
 * Drawer screen that shows the user's balance and a two-column grid of currency packs taken from
 * the injected Payment. Tapping a card asks Payment to buy that pack. On success Payment calls
 * back to refresh the balance text; on a refill or update failure it calls back to open a dialog
 * whose retry repeats that call. The listeners are registered in initViews and removed in
 * onDestroyView, so they follow the lifetime of the view. The fragment also runs inside
 * TopUpBalanceActivity, where toolbar and drawer handling are skipped and a successful purchase is
 * reported to that activity.
 */
package by.fennozo.magicretouch.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import by.fennozo.magicretouch.App;
import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Payment;
import by.fennozo.magicretouch.data.models.answersRest.AnswerCurrency;
import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.activities.TopUpBalanceActivity;
import by.fennozo.magicretouch.ui.adapters.CurrenciesAdapter;
import by.fennozo.magicretouch.ui.dialogs.UpdateBalanceErrorDialogFragment;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import javax.inject.Inject;

public class TopUpBalanceDrawerFragment extends BaseDrawerFragment implements CurrenciesAdapter.OnCurrencyCardClick, Payment.OnInAppHasBeenPurchasedListener, Payment.OnBillingBuyMoneyListener {

    private CustomTextView balance;
    private ScrollView scrollView;
    private RecyclerView recyclerView;

    private CurrenciesAdapter adapter;

    @Inject
    Payment payment;


    public static BaseDrawerFragment getInstance() {
        return new TopUpBalanceDrawerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_up_balance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Payment has to be injected before initViews, which uses it straight away.
        App.getInstance().getAppComponent().inject(this);
        initViews(view);
    }

    private void initViews(@NonNull View view) {
        // Paired with the removals in onDestroyView, so a recreated view registers again.
        payment.addOnInAppHasBeenPurchasedListener(this);
        payment.addOnBillingBuyMoneyListener(this);

        balance = view.findViewById(R.id.balance);
        scrollView = view.findViewById(R.id.scrollView);

        recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new CurrenciesAdapter(payment.getCurrencies(), this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        setCurrentBalance();
    }

    private void setCurrentBalance() {
        // With a balance of 12 the text reads "<label>: 12$", where the label is the balance_text
        // string.
        String text = String.format("%s: %s$", getString(R.string.balance_text), String.valueOf(payment.getUserBalance()));
        balance.setText(text);
    }

    @Override
    public void onCurrencyCardClick(AnswerCurrency.CurrencyModel item) {
        // This fragment is passed as the listener for this purchase.
        payment.getDetailsForBuying(getActivity(), item, this);
    }

    @Override
    public void onInAppSuccessfullPurchasing() {
        setCurrentBalance();
        // Any host other than MainActivity is cast to TopUpBalanceActivity, which gets the new
        // balance to check.
        if (!isCurrentActivityMain() && getActivity() != null) {
            ((TopUpBalanceActivity) getActivity()).checkBalance(payment.getUserBalance());
        }
    }

    @Override
    public void onRefillBalanceError(AnswerCurrency.CurrencyModel model) {
        UpdateBalanceErrorDialogFragment dialog = new UpdateBalanceErrorDialogFragment();
        // Retrying from the dialog calls refillBalance again with the same currency model.
        dialog.setListener(() -> payment.refillBalance(model));
        dialog.show(getChildFragmentManager(), UpdateBalanceErrorDialogFragment.class.getName());
    }

    @Override
    public void onUpdateBalanceError(AnswerCurrency.CurrencyModel model) {
        UpdateBalanceErrorDialogFragment dialog = new UpdateBalanceErrorDialogFragment();
        // Same as the refill error, except the retry calls updateBalance.
        dialog.setListener(() -> payment.updateBalance(model));
        dialog.show(getChildFragmentManager(), UpdateBalanceErrorDialogFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        // Listeners are dropped before super, so Payment stops calling back into a view that is
        // being torn down.
        payment.removeOnInAppHasBeenPurchasedListener(this);
        payment.removeOnBillingBuyMoneyListener();

        super.onDestroyView();
    }

    @Override
    protected void setToolbarTitle() {
        // The toolbar and drawer are handled only when MainActivity is the host; in any other host
        // these overrides do nothing.
        if (isCurrentActivityMain()) {
            super.setToolbarTitle();
        }
    }

    @Override
    public void selectItemInDrawer() {
        // Same host check as setToolbarTitle.
        if (isCurrentActivityMain()) {
            super.selectItemInDrawer();
        }
    }

    @Override
    public void deselectItemInDrawer() {
        if (isCurrentActivityMain()) {
            super.deselectItemInDrawer();
        }
    }

    private boolean isCurrentActivityMain() {
        // Compares exact class names, so a subclass of MainActivity counts as another host;
        // getActivity() must be non-null here.
        return getActivity().getClass().getName().equals(MainActivity.class.getName());
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbar_top_up_balance);
    }

    @Override
    protected DrawerItemType getDrawerItemType() {
        return DrawerItemType.TOP_UP_BALANCE;
    }
}
