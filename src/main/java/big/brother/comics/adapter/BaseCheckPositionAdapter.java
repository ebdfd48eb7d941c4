/*
 * Adds one checked position to a quick adapter, which subclasses read in convert to style the
 * checked row. updateCheckPosition moves the mark and redraws the old and new rows; the other
 * methods read or replace the checked item.
 */
package big.brother.comics.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at 0 as an int field unless a subclass sets it in its constructor.
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }



    public boolean updateCheckPosition(int position){
        if (baseCheckPosition == position){
            return false;
        }
        // Rejects positions past the last item, such as 5 when there are 5 items. Negative
        // positions pass this check.
        if (position > getItemCount() - 1){
            return false;
        }
        int lastPosition = baseCheckPosition;
        baseCheckPosition = position;
        // Both rows are rebound, so the old one loses the checked style and the new one gains it.
        notifyItemChanged(lastPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public void updateCheckData(T data){
        if (baseCheckPosition >= 0){
            setData(baseCheckPosition, data);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public T checkData(){
        // Checks bounds against the data list size, while getBaseCheckData checks against
        // getItemCount, which can also count header or footer rows.
        if (baseCheckPosition >= 0 && baseCheckPosition < getDefItemCount()){
            return getItem(baseCheckPosition);
        }
        return null;
    }

    public T getBaseCheckData() {
        if (baseCheckPosition >= 0 && baseCheckPosition < getItemCount()){
            return getItem(baseCheckPosition);
        }
        return null;
    }
}
