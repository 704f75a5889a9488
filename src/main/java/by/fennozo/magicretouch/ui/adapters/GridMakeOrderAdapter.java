/*
 * Grid form of the order-option list. It inflates grid cells and binds them through the base
 * fillView, overriding only how the background is painted. Selected cells get a plain gray fill.
 * Unselected cells get a bordered drawable chosen by their column, with three cells per row
 * assumed by the modulo test.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;

public class GridMakeOrderAdapter extends BaseMakeOrderAdapter {

    public GridMakeOrderAdapter(MakeOrderActivity makeOrderActivity, BaseMakeOrderAdapter.OnOrderChangeListener onOrderChangeListener) {
        super(makeOrderActivity, onOrderChangeListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_grid_make_order, parent, false);
        return new GridMakeOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GridMakeOrderViewHolder.
        GridMakeOrderViewHolder holder = (GridMakeOrderViewHolder) viewHolder;
        fillView(position, holder);
    }

    @Override
    protected void checkBackgroundColor(int position, ViewGroup root, AnswerGetServices.OrderParamModel paramModel) {
        if(makeOrderActivity.isParamModelSelected(paramModel)) {
            root.setBackgroundColor(ContextCompat.getColor(makeOrderActivity, R.color.gray));
        }else {
            // the last item of each row of three has no right border
            boolean inRightColumn = ((position + 1) % 3) == 0;
            // Positions 2, 5 and 8 pass the test, since (2+1)%3 is 0, and get the drawable without
            // a right border, while positions 0 and 1 keep the full border. Setting a drawable
            // also replaces the gray fill when a cell is deselected or its view is reused.
            root.setBackground(ContextCompat.getDrawable(root.getContext(),
                    inRightColumn ? R.drawable.item_make_order_grid_without_right_border_background
                            : R.drawable.item_make_order_grid_background));
        }
    }

    /**
     * Adds nothing to the base holder and exists only as the concrete type this adapter creates.
     */
    private static class GridMakeOrderViewHolder extends BaseMakeOrderViewHolder {

        public GridMakeOrderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
