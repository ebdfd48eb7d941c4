/*
 * Shows strings as item_check rows. The checked row, the first at start, gets white tvname text on
 * check_sel, and every other row gets orange-red text on check_nor.
 */
package big.brother.comics.adapter;

import android.graphics.Color;

import big.brother.comics.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {
    public CheckAdapter(List<String> data) {
        super(R.layout.item_check, data);
        this.baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // getItemPosition finds the index by looking up the item, so duplicate strings are all
        // styled by the first match's index.
        if(getItemPosition(item) == baseCheckPosition) {
            holder.setTextColor(R.id.tvname, Color.parseColor("#FFFFFF"));
            holder.setBackgroundResource(R.id.tvname, R.mipmap.check_sel);
        } else {
            holder.setTextColor(R.id.tvname, Color.parseColor("#FF6842"));
            holder.setBackgroundResource(R.id.tvname, R.mipmap.check_nor);
        }
        holder.setText(R.id.tvname, item);

    }
}
