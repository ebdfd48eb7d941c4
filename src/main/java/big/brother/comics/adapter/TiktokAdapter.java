/*
 * Binds TiktokBean items to item_tiktok rows. Glide loads smallUrl into img with an ic_empty
 * placeholder, and title shows the title. author shows authorName after an "author" label, and
 * type shows statDataTypeKey after a "type" label; both are joined by string concatenation.
 */
package big.brother.comics.adapter;

import android.widget.ImageView;

import big.brother.comics.R;
import big.brother.comics.model.TiktokBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TiktokAdapter extends BaseQuickAdapter<TiktokBean, BaseViewHolder> {
    public TiktokAdapter(List<TiktokBean> data) {
        super(R.layout.item_tiktok, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TiktokBean item) {
        Glide.with(getContext()).load(item.smallUrl).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, item.title);
        holder.setText(R.id.author, "作者：" + item.authorName);
        holder.setText(R.id.type, "类型" + item.statDataTypeKey);
    }
}
