/*
 * Shows file paths as square thumbnails loaded with Glide, each sized to fit four across the
 * screen width. The cell size is worked out once in the constructor from the screen width. Each
 * bind applies that size to the image's layout params and then loads the file with a short
 * cross-fade. A tap reports the file's path to the OnImageClickListener.
 */
package by.fennozo.magicretouch.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.Utils;
import by.fennozo.magicretouch.ui.widgets.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int HEADER = 0;
    private final int IMAGE = 1;
    protected List<String> list = new ArrayList<>();
    private Context context;
    private int imageSize;
    private String selectedPath = "";
    private OnImageClickListener onImageClickListener;

    public SelectPhotoAdapter(Context context) {
        this.context = context;
        int space = 5;
        // four images per row with three gaps between them
        imageSize = new BigDecimal((Utils.getScreenWidth() - (Utils.dpToPx(space) * (4 - 1))) * 0.25).intValue();
    }

    public void setList(List<String> list) {
        // A null or empty list empties the held list. Any other list is kept by reference, so a
        // later empty call clears the list that was last passed in.
        if (list == null || list.isEmpty()) {
            this.list.clear();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns IMAGE for every position, so onBindViewHolder always takes the image branch.
        return IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_select_photo_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != HEADER) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            String path  = list.get(position);
            // Each entry is a file path and is loaded through a file Uri.
            Uri uri = Uri.fromFile(new File(path));

            // The size is written straight into the existing layout params, which makes each cell
            // a square of imageSize on each side.
            viewHolder.image.getLayoutParams().width = imageSize;
            viewHolder.image.getLayoutParams().height = imageSize;
            Glide.with(context)
                    .load(uri)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(viewHolder.image);
            // onImageClickListener must be set before a tap; it receives the path of the tapped
            // file.
            viewHolder.image.setOnClickListener(v -> onImageClickListener.onImageClick(path));
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView header;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(String path);
    }
}
