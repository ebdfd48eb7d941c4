/*
 * Binds each DataModel to an item_article row. Glide loads the image URL into the img view,
 * showing ic_empty until it arrives, and the title is set as text. The adapter starts with no
 * data.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.DataModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, item.getTitle());
    }
}
