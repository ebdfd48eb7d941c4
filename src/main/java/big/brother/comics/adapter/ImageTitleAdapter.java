/*
 * Feeds a banner widget with ImageModel items. It inflates banner_image_title for each page and
 * loads the item's small URL into that page's image view.
 */
package big.brother.comics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;
import big.brother.comics.model.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageTitleAdapter extends BannerAdapter<ImageModel, ImageTitleAdapter.ImageTitleHolder> {

    public ImageTitleAdapter(List<ImageModel> datas) {
        super(datas);
    }

    public void updateData(List<ImageModel> data) {
        // Clears the adapter's own list and refills it in place before one full refresh. Passing
        // in the adapter's own list empties it before the copy runs.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, ImageModel data, int position, int size) {
        // Memory and disk caching are both skipped, so every bind fetches the image again.
        Glide.with(holder.itemView).load(data.getSmallUrl()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    /**
     * Keeps the image view found once per inflated page, so each bind does not search the layout
     * again.
     */
    class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;

        public ImageTitleHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }
}
