/*
 * Binds the DataModel items passed at construction to item_article_hor rows. Glide loads the image
 * URL into img with an ic_empty placeholder, and title shows the title.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.DataModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ArticleHorAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public ArticleHorAdapter(List<DataModel> data) {
        super(R.layout.item_article_hor, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, item.getTitle());
        // The author follows a fixed "author" label; a null author prints as null through string
        // concatenation.
        holder.setText(R.id.title2, "作者:" + item.getAuthor());
    }
}
