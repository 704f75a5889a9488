/*
 * Base for order-option lists. It holds the OrderParamModel list, binds each row's image, price
 * and background, and routes taps to the listener. Subclasses create the holders and call fillView
 * with a BaseMakeOrderViewHolder. Selection is not stored here: checkBackgroundColor asks
 * MakeOrderActivity.isParamModelSelected each time it runs. onClickItem therefore notifies the
 * listener first and repaints afterwards, so any selection change the listener makes shows at
 * once.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetServices;
import by.fennozo.magicretouch.ui.activities.MakeOrderActivity;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMakeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<AnswerGetServices.OrderParamModel> list = new ArrayList<>();
    protected BaseMakeOrderAdapter.OnOrderChangeListener onOrderChangeListener;
    protected MakeOrderActivity makeOrderActivity;

    public interface OnOrderChangeListener {

        void onOrderChanged(AnswerGetServices.OrderParamModel model, boolean isAdded);

        void onParamModelClick(AnswerGetServices.OrderParamModel paramModel);
    }

    public BaseMakeOrderAdapter(MakeOrderActivity makeOrderActivity, OnOrderChangeListener onOrderChangeListener) {
        this.onOrderChangeListener = onOrderChangeListener;
        this.makeOrderActivity = makeOrderActivity;
    }

    /**
     * Keeps the passed list object itself rather than copying it, then redraws every row.
     */
    public void setList(List<AnswerGetServices.OrderParamModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<AnswerGetServices.OrderParamModel> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected void fillView(int position, BaseMakeOrderViewHolder holder) {
        AnswerGetServices.OrderParamModel paramModel = list.get(position);
        Glide.with(makeOrderActivity).load(paramModel.getImage()).into(holder.image);
        checkBackgroundColor(position, holder.root, paramModel);
        // The click handler captures the position, root and model of this bind; a later rebind of
        // the holder replaces it.
        holder.itemView.setOnClickListener(v -> onClickItem(position, holder.root, paramModel));
        // The price comes from Utils.getPriceString with a dollar sign appended, for example a
        // formatted "5" becomes "5$".
        holder.price.setText(
                String.format("%s$", Utils.getPriceString(paramModel.getAppCurrencyPrice())));
    }

    /**
     * The position is unused here but is passed so that subclasses can vary the background by
     * position.
     */
    protected void checkBackgroundColor(int position, ViewGroup root, AnswerGetServices.OrderParamModel paramModel) {
        root.setBackgroundColor(
                ContextCompat.getColor(makeOrderActivity,
                        makeOrderActivity.isParamModelSelected(paramModel) ? R.color.gray : android.R.color.black));
    }

    private void onClickItem(int position, ViewGroup root, AnswerGetServices.OrderParamModel paramModel) {
        onOrderChangeListener.onParamModelClick(paramModel);
        checkBackgroundColor(position, root, paramModel);
    }

    protected void setImage(AppCompatImageView image, String strImage) {
        // Looks up a drawable by its resource name in the app's own package. The name must exist,
        // since getIdentifier returns 0 when nothing matches.
        int id = image.getContext().getResources().getIdentifier(String.format("@drawable/%s", strImage), null, image.getContext().getPackageName());
        Drawable drawable = image.getContext().getResources().getDrawable(id);
        Glide.with(image.getContext()).load(drawable).into(image);
    }

    /**
     * Holds the four views that fillView and checkBackgroundColor expect; each item layout must
     * contain the root, name, price and image ids.
     */
    protected static class BaseMakeOrderViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup root;
        public CustomTextView name;
        public CustomTextView price;
        public AppCompatImageView image;

        public BaseMakeOrderViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            image = itemView.findViewById(R.id.image);
        }
    }
}
