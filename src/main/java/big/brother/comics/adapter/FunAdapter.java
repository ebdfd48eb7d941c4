/*
 * Shows FunModel items in item_fun rows by setting each item's img field, a drawable resource id,
 * directly into the img view without Glide.
 */
package big.brother.comics.adapter;

import big.brother.comics.R;
import big.brother.comics.model.FunModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FunAdapter extends BaseQuickAdapter<FunModel, BaseViewHolder> {
    public FunAdapter(List<FunModel> data) {
        super(R.layout.item_fun, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FunModel item) {
        holder.setImageResource(R.id.img, item.img);
    }
}
