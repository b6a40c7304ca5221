/*
 * Parcelable creator that rebuilds UpdateInfo objects from a Parcel and allocates typed arrays of
 * them when a parcel is read.
 */
package com.brarofen.update.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new UpdateInfo(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new UpdateInfo[size];
  }
}
