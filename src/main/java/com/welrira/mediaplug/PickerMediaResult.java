package com.welrira.mediaplug;

import java.util.ArrayList;
import java.util.List;

/**
 * What PickerMediaContract hands back: whether anything was picked, and the picked models.
 */
public class PickerMediaResult {
    private final boolean picker;
    private final List<MediaModel> resultData;

    public PickerMediaResult(boolean picker, List<MediaModel> resultData) {
        this.picker = picker;
        // A null list becomes empty, so getResultData never returns null.
        this.resultData = resultData == null ? new ArrayList<>() : resultData;
    }

    public boolean isPicker() {
        return picker;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
