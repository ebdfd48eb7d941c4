/*
 * Holds one media entry (file path, display name, readable size, duration and type code) and
 * carries it between screens either as a Parcel or through Java serialization. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two methods
 * must change together.
 */
package com.welrira.mediaplug;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One local picture, video or audio file. Parcelable for intent lists, Serializable for the picker result.
 */
public class MediaModel implements Parcelable, Serializable {
    private String path;
    private String name;
    /**
     * Readable size, e.g. "1.2MB".
     */
    private String size;
    /**
     * Milliseconds; 0 for pictures.
     */
    private long duration;
    /**
     * 1 picture, 2 video, 3 audio, as PickerMediaParameter.type.
     */
    private int type;

    public MediaModel() {
    }

    /**
     * Reads path, name and size as strings, then duration as a long and type as an int, the same
     * sequence writeToParcel uses. Reordering one method without the other shifts every later
     * field.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readString();
        duration = in.readLong();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeLong(duration);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when it rebuilds a MediaModel from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
