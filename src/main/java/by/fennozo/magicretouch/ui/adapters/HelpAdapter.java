/*
 * Shows help entries as rows with a title and a text that expands. setList copies the entries and
 * resets a list of open flags of the same length to all false. Binding shows the text only for
 * open entries. A tap flips the flag and calls checkItemHelp to update visibility, background and
 * arrow. The flags are indexed by the model's getId(), not by adapter position, so every id must
 * lie between 0 and size minus 1 or the lookups throw.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.models.HelpItemHelperModel;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {

    public static class HelpViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private CustomTextView text;
        private CustomTextView title;
        private AppCompatImageView arrow;

        public HelpViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            text = itemView.findViewById(R.id.text);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    protected List<HelpItemHelperModel> list = new ArrayList<>();
    /**
     * Holds one open flag per entry, indexed by model id; it stays null until setList is first
     * called.
     */
    private List<Boolean> opened;

    public void setList(List<HelpItemHelperModel> list) {
        this.list.clear();
        this.list.addAll(list);
        // Arrays.asList over a new Boolean array gives a fixed-size list of nulls. Copying it into
        // an ArrayList and then filling it with false avoids unboxing a null in later get calls.
        opened = new ArrayList<>(Arrays.asList(new Boolean[list.size()]));
        Collections.fill(opened, false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public HelpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_help, parent, false);
        return new HelpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HelpViewHolder holder, int position) {
        HelpItemHelperModel model = list.get(position);

        holder.title.setText(model.getTitle());
        holder.text.setText(model.getText());
        // Binding restores the text visibility, the background and the arrow angle from the flag,
        // since a recycled holder may show another entry's state.
        holder.text.setVisibility(opened.get(model.getId()) ? View.VISIBLE : View.GONE);
        holder.root.setBackgroundColor(opened.get(model.getId()) ? ContextCompat.getColor(
                holder.arrow.getContext(), R.color.help_item_selected) : Color.TRANSPARENT);
        holder.arrow.setRotation(opened.get(model.getId()) ? 90f : 0f);

        holder.itemView.setOnClickListener(v -> {
            // Reads the flag when the tap happens, so the toggle uses the current state rather
            // than the state at bind time.
            boolean isOpened = opened.get(model.getId());
            opened.set(model.getId(), !isOpened);
            checkItemHelp(holder, model.getId());
        });
    }

    private void checkItemHelp(HelpViewHolder holder, int id) {
        holder.text.setVisibility(opened.get(id) ? View.VISIBLE : View.GONE);
        holder.root.setBackgroundColor(
                opened.get(id) ? ContextCompat.getColor(holder.arrow.getContext(),
                        R.color.help_item_selected) : Color.TRANSPARENT);
        // When opening, the arrow turns from 0 to 90 degrees; when closing, it turns from 90 back
        // to 0. Either way the turn takes 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                holder.arrow, "rotation", opened.get(id) ? 0f : 90f, opened.get(id) ? 90f : 0f);
        objectAnimator.setDuration(300L);
        objectAnimator.start();
    }
}
