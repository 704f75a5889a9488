/*
 * Lists languages by name and marks the one whose locale equals currentLocale. The caller supplies
 * the list, the current locale and the listener. Tapping a row hands that row's model to the
 * listener without changing the mark itself.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.models.LanguageItemHelperModel;
import by.fennozo.magicretouch.ui.LanguageSwitchedListener;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.LanguageViewHolder> {

    protected List<LanguageItemHelperModel> list = new ArrayList<>();

    private LanguageSwitchedListener onLanguageSwitchedListener;
    private String currentLocale;

    public void setList(List<LanguageItemHelperModel> list) {
        // Copies the items into the adapter's own list, so later changes to the caller's list have
        // no effect until setList is called again.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageItemHelperModel model = list.get(position);
        holder.name.setText(model.getName());
        // currentLocale must be set before the first bind, because equals is called on it. Only
        // the row whose locale matches shows the mark.
        holder.current.setVisibility(currentLocale.equals(model.getLocale()) ? View.VISIBLE: View.GONE);
        holder.itemView.setOnClickListener(view -> {
            onLanguageSwitchedListener.onLanguageSwitched(model);
        });
    }

    public void setOnLanguageSwitchedListener(LanguageSwitchedListener onLanguageSwitchedListener) {
        this.onLanguageSwitchedListener = onLanguageSwitchedListener;
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView name;
        private CustomTextView current;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            current = itemView.findViewById(R.id.current);
        }
    }

    /**
     * Does not notify the list, so visible rows update their mark only when they are rebound, for
     * example after setList.
     */
    public void setCurrentLocale(String currentLocale) {
        this.currentLocale = currentLocale;
    }
}
