/*
 * Lists MediaModel entries as item_select rows showing a thumbnail loaded from the path, the name
 * and the size. At most one row can be checked at a time. The checked row is purple with
 * select_video_sel, and the others use black text with select_video_nor.
 */
package big.brother.comics.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import big.brother.comics.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrira.mediaplug.MediaModel;

import java.util.List;

public class SelectVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    /**
     * -1 means no row is checked, which is also the starting state.
     */
    private int checkPosition = -1;
    private final int textView2Color = Color.parseColor("#000000");
    private final int checkColor = Color.parseColor("#7B29F7");
    private Listener mListener;

    public SelectVideoAdapter(List<MediaModel> data) {
        super(R.layout.item_select, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView imageView = holder.getView(R.id.img);
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty).into(imageView);
        final TextView textView = holder.getView(R.id.title);
        final TextView textView2 = holder.getView(R.id.des);
        textView.setText(item.getName());
        textView2.setText(item.getSize());
        // The position is looked up at bind time and captured by the click handler, so the handler
        // keeps this index until the row is bound again.
        final int currPosition = getItemPosition(item);
        if (checkPosition == currPosition) {
            textView.setTextColor(checkColor);
            textView2.setTextColor(checkColor);
            holder.setImageResource(R.id.check, R.mipmap.select_video_sel);
        } else {
            textView.setTextColor(Color.BLACK);
            textView2.setTextColor(textView2Color);
            holder.setImageResource(R.id.check, R.mipmap.select_video_nor);
        }
        holder.itemView.setOnClickListener(v -> {
            // Tapping the checked row clears the check. For example, tapping row 3 while 3 is
            // checked sets -1, redraws only row 3 and sends null to the listener.
            if (checkPosition == currPosition){
                checkPosition = -1;
                notifyItemChanged(currPosition);
                if (mListener != null){
                    mListener.updateCheck(null);
                }
            } else {
                // Redraws the previous row and the new one; moving from row 1 to row 4 rebinds
                // rows 1 and 4 and sends the new item.
                int lastPosition = checkPosition;
                checkPosition = currPosition;
                notifyItemChanged(lastPosition);
                notifyItemChanged(checkPosition);
                if (mListener != null){
                    mListener.updateCheck(item);
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SelectVideoAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Receives the newly checked item, or null when the check is cleared.
     */
    public interface Listener{
        void updateCheck(MediaModel item);
    }

}
