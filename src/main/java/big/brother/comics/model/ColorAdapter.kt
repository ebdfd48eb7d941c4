/*
 * Shows color ints as swatches with the last row drawn as a fixed more drawable, and marks one
 * checked row, initially the first.
 */
package big.brother.comics.model

import android.view.View

import big.brother.comics.R
import big.brother.comics.adapter.BaseCheckPositionAdapter
import big.brother.comics.util.ThisUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ColorAdapter(data: MutableList<Int> = ThisUtils.getColor()) :
    BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.item_color, data) {

    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        // The position is found by value in the data list, so a color that appears twice gives
        // both rows the first match's position and check state.
        val itemPosition = getItemPosition(item)
        holder.getView<View>(R.id.v_item).apply {
            if (itemPosition == itemCount - 1) {
                setBackgroundResource(R.drawable.bg_color_more)
            } else {
                setBackgroundColor(item)
            }
        }
        if (itemPosition == baseCheckPosition) {
            holder.setVisible(R.id.check, true)
        } else {
            holder.getView<View>(R.id.check).visibility = View.INVISIBLE
        }
    }
}
