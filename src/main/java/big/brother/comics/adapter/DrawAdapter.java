/*
 * Loads each string in the list as an image into the img view of an item_draw row using Glide.
 * ic_empty is shown as a placeholder until the image loads.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DrawAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DrawAdapter(List<String> data) {
        super(R.layout.item_draw, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        Glide.with(getContext()).load(item).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img));
    }
}
