/*
 * Describes a user as a mention for the spyglass mention library, holding a user id, a display
 * name and an optional image map. Parcelling writes only the id and the name, so a copy rebuilt
 * from a Parcel has null images. FULL display gives "@" plus the whole name, PARTIAL gives "@"
 * plus the first word, and any other mode gives an empty string.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.linkedin.android.spyglass.mentions.Mentionable;

import java.util.Map;

public class MyMention implements Mentionable {
  public static final Creator<MyMention> CREATOR = new Creator<MyMention>() {

    @Override
    public MyMention createFromParcel(Parcel parcel) {
      return new MyMention(parcel);
    }

    @Override
    public MyMention[] newArray(int size) {
      return new MyMention[size];
    }
  };
  private Map<String, DsApiImageInfo> images;
  private String name;
  private long userId;

  public MyMention(long userId, String name, Map<String, DsApiImageInfo> map) {
    this(userId, name);
    this.images = map;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Map<String, DsApiImageInfo> getImages() {
    return this.images;
  }

  public String getName() {
    return this.name;
  }

  public long getUserId() {
    return this.userId;
  }

  @Override
  public int getSuggestibleId() {
    // The long id is narrowed to int, so ids beyond the int range wrap around; for example,
    // 4294967297 becomes 1.
    return (int) this.userId;
  }

  @Override
  @NonNull
  public String getTextForDisplayMode(Mentionable.MentionDisplayMode mode) {
    switch (mode) {
      case FULL:
        return Character.toString('@') + this.name;
      case PARTIAL: {
        // Only the part of the name before the first space
        int indexOf = this.name.indexOf(32);
        return indexOf != -1 ? Character.toString('@') + this.name.substring(0, indexOf) : "";
      }
      default:
        return "";
    }
  }

  @Override
  public String getSuggestiblePrimaryText() {
    return this.name;
  }

  @Override
  public Mentionable.MentionDeleteStyle getDeleteStyle() {
    return Mentionable.MentionDeleteStyle.PARTIAL_NAME_DELETE;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The write order must match the reads in the Parcel constructor; images are not written.
    parcel.writeLong(this.userId);
    parcel.writeString(this.name);
  }

  public MyMention(long userId, String name) {
    this.userId = userId;
    this.name = name;
  }

  public MyMention(Parcel parcel) {
    this.userId = parcel.readLong();
    this.name = parcel.readString();
  }
}
