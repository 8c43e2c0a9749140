/*
 * Wraps one value so a Bundle can carry it between screens: writeToParcel hands it to
 * Parcel.writeValue, and CREATOR rebuilds it through the Parcel constructor, so the value must be
 * a type Parcel.writeValue accepts.
 */
package com.teldavo.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a value (for example a list of rows) from one screen to the next in a Bundle.
 */
public class PrevPageParcelable implements Parcelable {

    private final Object objectValue;

    public PrevPageParcelable(Object objectValue) {
        this.objectValue = objectValue;
    }

    protected PrevPageParcelable(Parcel in) {
        // This class's loader lets readValue resolve Parcelable or Serializable classes that
        // writeToParcel wrote.
        objectValue = in.readValue(PrevPageParcelable.class.getClassLoader());
    }

    public Object getObjectValue() {
        return objectValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(objectValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrevPageParcelable> CREATOR = new Creator<PrevPageParcelable>() {
        @Override
        public PrevPageParcelable createFromParcel(Parcel in) {
            return new PrevPageParcelable(in);
        }

        @Override
        public PrevPageParcelable[] newArray(int size) {
            return new PrevPageParcelable[size];
        }
    };
}
