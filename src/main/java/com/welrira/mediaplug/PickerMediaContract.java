/*
 * Connects the caller's ActivityResult launcher and the picker screen. createIntent puts the
 * options under KEY, and parseResult reads the picked list back from that same KEY. Only result
 * code 1000 with a non-empty list counts as a pick. Any other code, a missing intent or an empty
 * list gives a result flagged false with an empty list.
 */
package com.welrira.mediaplug;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts PickerMediaActivity with the options; its result code 1000 carries the checked models.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    public static final String KEY = "PickerMediaOptions";
    public static final int RESULT_PICKED = 1000;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        return new Intent(context, PickerMediaActivity.class).putExtra(KEY, input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_PICKED && intent != null) {
            Serializable data = intent.getSerializableExtra(KEY);
            if (data instanceof List && !((List<?>) data).isEmpty()) {
                // The list is copied into a new ArrayList before it is handed on.
                return new PickerMediaResult(true, new ArrayList<>((List<MediaModel>) data));
            }
        }
        return new PickerMediaResult(false, null);
    }
}
