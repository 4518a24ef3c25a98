/*
 * Rebuilds Attachment objects from a Parcel. Both raw Parcelable.Creator methods forward to typed
 * helpers, which call the Parcel constructor or allocate arrays.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readAttachment(parcel);
  }

  @Override
  public Object[] newArray(int count)
  {
    return newAttachmentArray(count);
  }

  public Attachment readAttachment(Parcel parcel)
  {
    return new Attachment(parcel);
  }

  /**
   * Elements start as null, and a negative count throws NegativeArraySizeException.
   */
  public Attachment[] newAttachmentArray(int count)
  {
    return new Attachment[count];
  }
}
