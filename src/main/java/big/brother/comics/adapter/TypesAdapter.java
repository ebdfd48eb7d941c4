/*
 * Fills each row of a list built from the item_types layout with one ImageModel: its small image
 * URL is loaded into the image view and its tags become the title.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.ImageModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TypesAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {
    public TypesAdapter() {
        super(R.layout.item_types);
    }


    @Override
    protected void convert(BaseViewHolder helper, ImageModel item) {
        // Glide shows ic_empty until the image arrives.
        Glide.with(getContext()).load(item.getSmallUrl()).placeholder(R.mipmap.ic_empty)
                .into((ImageView) helper.findView(R.id.img));
        helper.setText(R.id.title, item.getTags());
    }
}
