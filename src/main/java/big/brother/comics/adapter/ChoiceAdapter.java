/*
 * Shows strings as item_choice rows. The checked row, the first by default, gets its title
 * selected and its check mark visible. Every other row is reset to unselected with the check
 * hidden, because row views are recycled.
 */
package big.brother.comics.adapter;

import big.brother.comics.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ChoiceAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {
    public ChoiceAdapter(List<String> data) {
        super(R.layout.item_choice, data);
        this.baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        if(baseCheckPosition == getItemPosition(item)) {
            holder.getView(R.id.title).setSelected(true);
            holder.setVisible(R.id.check, true);
        } else {
            holder.getView(R.id.title).setSelected(false);
            holder.setVisible(R.id.check, false);
        }
    }
}
