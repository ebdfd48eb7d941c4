/*
 * Binds the AudioModel items passed at construction to item_dub rows. Glide loads each item's img
 * value into the img view with an ic_empty placeholder, and the title field is shown as text.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.AudioModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DubAdapter extends BaseQuickAdapter<AudioModel, BaseViewHolder> {
    public DubAdapter(List<AudioModel> data) {
        super(R.layout.item_dub, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, item.title);
    }
}
