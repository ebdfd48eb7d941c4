/*
 * Shows ImageModel items in item_image_hor rows by loading each small URL into img with Glide,
 * using an ic_empty placeholder. It sets no text and starts with no data.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.ImageModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ImageHorAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {
    public ImageHorAdapter() {
        super(R.layout.item_image_hor);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageModel item) {
        Glide.with(getContext()).load(item.getSmallUrl()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
    }
}
