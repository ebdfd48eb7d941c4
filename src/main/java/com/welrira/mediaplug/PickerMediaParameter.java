/*
 * Carries the picker's options through an Intent as a Parcel: a media type code, the most items
 * that may be checked and the fewest. The no-argument constructor gives type 1 with max 1 and min
 * 1. Only getters are exposed, so the values are fixed once the object is built.
 */
package com.welrira.mediaplug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of the media picker: type 1 pictures, 2 videos, anything else audio; max and min checked items.
 */
public class PickerMediaParameter implements Parcelable {
    private int type = 1;
    private int max = 1;
    private int min = 1;

    public PickerMediaParameter() {
    }

    public PickerMediaParameter(int type, int max, int min) {
        this.type = type;
        this.max = max;
        this.min = min;
    }

    /**
     * Reads type, max and min in the same order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        max = in.readInt();
        min = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(min);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
