/*
 * Inflates one list-row layout for every position and binds it in two steps: first the base
 * adapter's fillView, then the row's name text from the list the base adapter holds. Its holder
 * extends the base holder and adds only the name view.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

public class ListMakeOrderAdapter extends BaseMakeOrderAdapter {

    public ListMakeOrderAdapter(MakeOrderActivity activity, OnOrderChangeListener listener) {
        super(activity, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_make_order, parent, false);
        return new ListMakeOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListMakeOrderViewHolder viewHolder = (ListMakeOrderViewHolder) holder;
        // The base class fills the shared parts of the row first; the name is then set from the
        // base adapter's list at the same position.
        fillView(position, viewHolder);
        viewHolder.name.setText(list.get(position).getName());
    }

    private static class ListMakeOrderViewHolder extends BaseMakeOrderViewHolder {
        private CustomTextView name;

        public ListMakeOrderViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
