/*
 * Shows local media in a grid and keeps the list of checked items, which the picker reads back
 * through getCheckModels. Each tap goes through toggle, which adds or removes the item and redraws
 * only that row. convert redraws the check mark by looking the item up in the checked list by
 * path. Models with the same path therefore count as one item even when they are different
 * objects, as with prechecked models passed in from outside.
 */
package com.welrira.mediaplug;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local media with a check mark; a tap toggles the check, at most max items checked.
 */
public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private final int max;
    /**
     * Checked models in the order they were checked.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    private Listener mListener;

    public PickerMediaAdapter(List<MediaModel> data, int max) {
        super(R.layout.item_picker_media, data);
        this.max = max;
        // The listener is registered here, so every tapped cell goes through toggle.
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    public PickerMediaAdapter(List<MediaModel> data, int max, ArrayList<MediaModel> checked) {
        this(data, max);
        // Prechecked models keep the order they were given in, and that order leads the check
        // order.
        if (checked != null) checkModels.addAll(checked);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView img = holder.getView(R.id.iv_picker_media);
        Glide.with(getContext()).load(item.getPath()).centerCrop()
                .placeholder(R.mipmap.ic_empty).error(R.mipmap.ic_empty).into(img);
        holder.setImageResource(R.id.iv_picker_check,
                indexOf(item) >= 0 ? R.mipmap.select_video_sel : R.mipmap.select_video_nor);
        // Videos show their length, audio files their name (they have no thumbnail), pictures nothing.
        String info = item.getType() == 2 ? MediaUtils.updateTime2((int) item.getDuration())
                : item.getType() == 3 ? item.getName() : null;
        holder.setText(R.id.tv_picker_info, info);
        holder.getView(R.id.tv_picker_info).setVisibility(info == null ? View.GONE : View.VISIBLE);
    }

    private void toggle(int position) {
        MediaModel item = getItem(position);
        int index = indexOf(item);
        // Unchecking always succeeds. Checking a new item while max items are already checked
        // leaves the list unchanged and only notifies the listener, if one is set. With max 0,
        // nothing can be checked.
        if (index >= 0) {
            checkModels.remove(index);
        } else if (checkModels.size() >= max) {
            if (mListener != null) mListener.maxPickerPrompt();
            return;
        } else {
            checkModels.add(item);
        }
        // The click position counts data items only; adding the header count turns it into the
        // adapter position that notifyItemChanged expects.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * Position in checkModels of the model with the same path, or -1.
     */
    private int indexOf(MediaModel item) {
        for (int i = 0; i < checkModels.size(); i++) {
            String p = checkModels.get(i).getPath();
            // A checked model with a null path never matches, so a tap can never uncheck it.
            if (p != null && p.equals(item.getPath())) return i;
        }
        return -1;
    }

    public ArrayList<MediaModel> getCheckModels() {
        // Returns the live list rather than a copy, so the caller sees every later tap.
        return checkModels;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void maxPickerPrompt();
    }
}
