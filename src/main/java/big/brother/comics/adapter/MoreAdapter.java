package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.AudioModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * "More" list cell with cover, title and a second caption.
 */
public class MoreAdapter extends BaseQuickAdapter<AudioModel, BaseViewHolder> {
    public MoreAdapter(List<AudioModel> data) {
        super(R.layout.item_more, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, item.title);
        holder.setText(R.id.type, item.title2);
    }
}
