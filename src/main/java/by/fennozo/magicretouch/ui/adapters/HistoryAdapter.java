/*
 * Shows the user's orders as a list whose row look depends on each order's status string.
 * getItemViewType sorts a status into one of four kinds. onCreateViewHolder turns that kind into a
 * matching layout and holder, and onBindViewHolder into the matching fill: a date header, then a
 * spinning progress icon, a sized and rounded image loaded with Glide, or a before/after slider.
 * Taps and popup-menu choices are passed on to the OnOrderClickListener and DropDownMenuListener
 * set from outside, so both must be in place before the user interacts. The order list comes from
 * setList and grows through addMore.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Constants;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.data.models.answersRest.AnswerGetUserOrdersData;
import by.fennozo.magicretouch.enums.BeforeAfterType;
import by.fennozo.magicretouch.ui.DropDownMenuListener;
import by.fennozo.magicretouch.ui.widgets.BeforeAfterSliderView;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the row kinds returned by getItemViewType. Each one picks a layout in
     * getLayoutByType and a holder class in getViewHolderByType, so the three switches must stay
     * in step.
     */
    private static final int TYPE_IN_PROGRESS = 1;
    private static final int TYPE_IN_WAITING_FOR_ACCEPTING_BY_USER = 2;
    private static final int TYPE_FINISHED = 3;
    private static final int TYPE_CANCELED = 4;

    /**
     * setList stores the caller's own list here rather than a copy, so addMore appends into that
     * same list, which must therefore be modifiable.
     */
    protected List<AnswerGetUserOrdersData> list = new ArrayList<>();
    private Context context;

    private OnOrderClickListener onOrderClickListener;
    private DropDownMenuListener dropDownMenuListener;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<AnswerGetUserOrdersData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list and redraws every row. If the list came through setList, this also
     * grows the caller's list.
     */
    public void addMore(List<AnswerGetUserOrdersData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces one order and redraws only its row. The position must be within the list, or
     * List.set throws IndexOutOfBoundsException.
     */
    public void updateOrder(int position, AnswerGetUserOrdersData order) {
        list.set(position, order);
        notifyItemChanged(position);
    }

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    public void setDropDownMenuListener(DropDownMenuListener dropDownMenuListener) {
        this.dropDownMenuListener = dropDownMenuListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Three queue or work statuses map to in-progress and two cancel statuses map to canceled.
        // Any status that matches none of them also falls back to in-progress. The status must be
        // non-null, since equals is called on it.
        String status = list.get(position).getStatus();
        if (status.equals(Constants.STATUS_IN_QUEUE) || status.equals(Constants.STATUS_IN_QUEUE_PRIORITY_ORDER) || status.equals(Constants.STATUS_IN_WORK)) {
            return TYPE_IN_PROGRESS;
        } else if (status.equals(Constants.STATUS_IN_WAITING_FOR_ACCEPTING_BY_USER)) {
            return TYPE_IN_WAITING_FOR_ACCEPTING_BY_USER;
        } else if (status.equals(Constants.STATUS_FINISHED)) {
            return TYPE_FINISHED;
        } else if (status.equals(Constants.STATUS_CANCELED) || status.equals(Constants.STATUS_CANCELED_BY_ADMIN)) {
            return TYPE_CANCELED;
        } else {
            return TYPE_IN_PROGRESS;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolderByType(parent, viewType);
    }

    private RecyclerView.ViewHolder getViewHolderByType(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType always comes from getItemViewType, so it is one of the four constants, and both
        // the layout lookup and the switch below find a match.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutByType(viewType), parent, false);
        switch (viewType) {
            case TYPE_IN_PROGRESS:
                viewHolder = new InProgressViewHolder(view);
                break;
            case TYPE_IN_WAITING_FOR_ACCEPTING_BY_USER:
                viewHolder = new InWaitingViewHolder(view);
                break;
            case TYPE_FINISHED:
                viewHolder = new FinishedViewHolder(view);
                break;
            case TYPE_CANCELED:
                viewHolder = new CanceledViewHolder(view);
                break;
        }
        return viewHolder;
    }

    private int getLayoutByType(int viewType) {
        switch (viewType) {
            case TYPE_IN_PROGRESS:
                return R.layout.item_list_history_in_progress;
            case TYPE_IN_WAITING_FOR_ACCEPTING_BY_USER:
                return R.layout.item_list_history_in_waiting;
            case TYPE_FINISHED:
                return R.layout.item_list_history_finished;
            case TYPE_CANCELED:
                return R.layout.item_list_history_canceled;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerGetUserOrdersData item = list.get(position);
        // The type is worked out again here from the same status, so the cast below matches the
        // holder that onCreateViewHolder built for this row.
        int type = getItemViewType(position);
        if (type == TYPE_IN_PROGRESS) {
            InProgressViewHolder viewHolder = (InProgressViewHolder) holder;
            setDate(viewHolder.header, item.getDateFinished());
            // A new endless animator starts on each bind of this row, in place of the row's last.
            setStatusAnimation(viewHolder.progress);
            setImage(viewHolder.image, viewHolder.imageContainer, item.getOriginSrc());
        } else if (type == TYPE_IN_WAITING_FOR_ACCEPTING_BY_USER) {
            InWaitingViewHolder viewHolder = (InWaitingViewHolder) holder;
            setDate(viewHolder.header, item.getDateFinished());
            // Only waiting and finished rows pass taps to onOrderClickListener, and it must be set
            // before the user taps. The position passed is the one this row had when it was bound.
            viewHolder.image.setOnClickListener(v -> onOrderClickListener.onOrderClick(position, item));
            setImage(viewHolder.image, viewHolder.imageContainer, item.getOriginSrc());
        } else if (type == TYPE_FINISHED) {
            FinishedViewHolder viewHolder = (FinishedViewHolder) holder;
            setDate(viewHolder.header, item.getDateFinished());
            viewHolder.beforeAfterSliderView.setSlider(BeforeAfterType.ORDER_IS_READY_IN_HISTORY, item.getOriginSrc(), item.getFinishedSrc());
            viewHolder.beforeAfterSliderView.setOnClickListener(v -> onOrderClickListener.onOrderClick(position, item));
            // The sharing bitmap is read from the slider when the arrow is tapped, not at bind
            // time, so it reflects what the slider holds at that moment.
            viewHolder.dropDown.setOnClickListener(v -> showDropDownMenuForFinishedOrder(viewHolder.dropDown, item, viewHolder.beforeAfterSliderView.getBitmapDrawableForSharing()));
        } else if (type == TYPE_CANCELED) {
            CanceledViewHolder viewHolder = (CanceledViewHolder) holder;
            setDate(viewHolder.header, item.getDateFinished());
            setImage(viewHolder.image, viewHolder.imageContainer, item.getOriginSrc());
            viewHolder.dropDown.setOnClickListener(v -> showOrderDropDownMenuForCanceledOrder(viewHolder.dropDown, item));
        }
    }

    /**
     * One full turn every 2 seconds at constant speed, repeated without end. The view keeps its
     * animator in its tag, so a rebound row cancels the one it had.
     */
    private void setStatusAnimation(AppCompatImageView progress) {
        if (progress.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) progress.getTag()).cancel();
        }
        // ObjectAnimator finds View.setRotation from the property name and drives it from 0 to 360
        // degrees.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(progress, "rotation", 0f, 360f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.start();
        progress.setTag(rotate);
    }

    private void setDate(CustomTextView header, Integer date) {
        // A null date sets empty text, so a recycled row does not keep the previous order's date.
        String dateString = date == null ? "" : Utils.getDate(date);
        header.setText(dateString);
    }

    private void showDropDownMenuForFinishedOrder(AppCompatImageView view, AnswerGetUserOrdersData data, Bitmap bitmap) {
        // The themed wrapper applies the PopupMenu style to this popup only and leaves the
        // adapter's context unchanged.
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        popupMenu.getMenuInflater().inflate(R.menu.drop_down_menu_for_finished_order, popupMenu.getMenu());
        // Each item maps to one dropDownMenuListener call, and returning true marks the click as
        // handled whatever the id. The listener must be set before a menu is opened.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.download_btn:
                    dropDownMenuListener.onDownloadClick(data, bitmap);
                    break;
                case R.id.change_btn:
                    dropDownMenuListener.onChangeClick(data);
                    break;
                case R.id.share_btn:
                    dropDownMenuListener.onShareClick(data, bitmap);
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    private void showOrderDropDownMenuForCanceledOrder(AppCompatImageView view, AnswerGetUserOrdersData order) {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        popupMenu.getMenuInflater().inflate(R.menu.drop_down_menu_for_canceled_order, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            // Only the contact item is acted on; other ids are consumed without any call.
            if (item.getItemId() == R.id.contact_us_btn) {
                dropDownMenuListener.onContactUsClick(order);
            }
            return true;
        });
        popupMenu.show();
    }

    private void setImage(ImageView imageView, FrameLayout container, String src) {
        // The image spans the screen width less one margin on each side, and its height keeps the
        // HEIGHT_RATIO to WIDTH_RATIO proportion. Multiplying before dividing leaves integer
        // truncation to the last step. For example, a 1080px screen, a 24px margin and a ratio of
        // 3 high to 4 wide give a width of 1032 and a height of 1032*3/4 = 774.
        int margin = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.image_margin_left_right);
        int imageWidth = Utils.getScreenWidth() - margin * 2;
        int imageHeight = imageWidth * Constants.HEIGHT_RATIO / Constants.WIDTH_RATIO;

        // The casts expect the image to sit in a FrameLayout and the container in a RelativeLayout
        // in every layout that uses setImage. Any other parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);

        int containerMargin = container.getContext().getResources().getDimensionPixelSize(R.dimen.image_container_margin);
        // The container is full width and taller than the image by the container margin, for
        // example 774 + 32 = 806.
        int containerHeight = imageHeight + containerMargin;
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        containerLayoutParams.height = containerHeight;
        container.setLayoutParams(containerLayoutParams);

        // The crop runs before the rounding, so the corners are cut on the final framed image
        // rather than on the source bitmap.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.image_corner_radius)));

        Glide.with(context)
                .load(src)
                .apply(options)
                .into(imageView);
    }

    /**
     * Holder for queued and in-work rows; progress is the view that setStatusAnimation spins.
     */
    public static class InProgressViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout imageContainer;
        private CustomTextView header;
        private AppCompatImageView image;
        private AppCompatImageView progress;

        public InProgressViewHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.image_container);
            header = itemView.findViewById(R.id.header);
            image = itemView.findViewById(R.id.image);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    public static class InWaitingViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout imageContainer;
        private CustomTextView header;
        private AppCompatImageView image;

        public InWaitingViewHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.image_container);
            header = itemView.findViewById(R.id.header);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Finished rows show a before/after slider in place of a single image, so setImage is not used
     * for them.
     */
    public static class FinishedViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView header;
        private AppCompatImageView dropDown;
        private BeforeAfterSliderView beforeAfterSliderView;

        public FinishedViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            dropDown = itemView.findViewById(R.id.arrow_dropdown);
            beforeAfterSliderView = itemView.findViewById(R.id.before_after_slider);
        }
    }

    public static class CanceledViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView header;
        private AppCompatImageView image;
        private AppCompatImageView dropDown;
        private FrameLayout imageContainer;

        public CanceledViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            image = itemView.findViewById(R.id.image);
            dropDown = itemView.findViewById(R.id.arrow_dropdown);
            imageContainer = itemView.findViewById(R.id.image_container);
        }
    }

    /**
     * Called with the bound position and order when a waiting row's image or a finished row's
     * slider is tapped.
     */
    public interface OnOrderClickListener {
        void onOrderClick(int position, AnswerGetUserOrdersData order);
    }
}
