/*
 * Lists currency packs as cards, showing each pack's dollar price and bonus, and reports the
 * tapped pack through OnCurrencyCardClick. The list and the callback are fixed at construction,
 * and the list is used as given, with no setter or change notification. Each bind works out the
 * bonus from the two amounts in the model.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerCurrency;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import java.math.BigDecimal;
import java.util.List;

public class CurrenciesAdapter extends RecyclerView.Adapter<CurrenciesAdapter.CurrencyViewHolder> {

    public static class CurrencyViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView bonus;
        private CustomTextView value;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            bonus = itemView.findViewById(R.id.bonus);
            value = itemView.findViewById(R.id.value);
        }
    }

    public interface OnCurrencyCardClick {
        void onCurrencyCardClick(AnswerCurrency.CurrencyModel currencyModel);
    }

    protected List<AnswerCurrency.CurrencyModel> list;
    private CurrenciesAdapter.OnCurrencyCardClick onCurrencyCardClick;

    public CurrenciesAdapter(List<AnswerCurrency.CurrencyModel> list, OnCurrencyCardClick onCurrencyCardClick) {
        this.list = list;
        this.onCurrencyCardClick = onCurrencyCardClick;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public CurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyViewHolder holder, int position) {
        AnswerCurrency.CurrencyModel currencyModel = list.get(position);
        // Both amounts go through BigDecimal before becoming doubles. The bonus is the
        // app-currency amount minus the dollar price: 12 and 10 give a bonus of 2, shown as the
        // bonus label followed by the formatted 2 and "$".
        double price = new BigDecimal(currencyModel.getDollar()).doubleValue();
        double appCurrency = new BigDecimal(currencyModel.getAppCurrency()).doubleValue();
        double bonus = appCurrency - price;
        holder.value.setText(String.format("%s$", Utils.getPriceString(price)));
        // Only an exact zero difference shows the no-bonus text; a negative difference is still
        // shown with the bonus label.
        holder.bonus.setText(bonus != 0 ? String.format("%s%s$",
                holder.itemView.getContext().getString(R.string.balance_item_bonus_text),
                Utils.getPriceString(bonus))
                : holder.itemView.getContext().getString(R.string.balance_no_bonus));
        // The handler captures the model bound here, so the callback receives the pack shown on
        // this card.
        holder.itemView.setOnClickListener(v -> onCurrencyCardClick.onCurrencyCardClick(currencyModel));
    }
}
