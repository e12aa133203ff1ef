/*
 * Describes one media track, with its type, playback flag, bitrate, name, language, dimensions,
 * byte size and id, as a Parcelable value. The public constructor gives video tracks a display
 * name. The parcel constructor restores every field exactly as written, without renaming. equals
 * and hashCode cover every field except language. writeToParcel and the private constructor must
 * read and write the fields in the same order.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.libcommonutils.proguard.IKeepClassMembers;

import player.holder.TrackLabels;

public class PlayerTrackInfo implements Parcelable, IKeepClassMembers {
    public static final Creator<PlayerTrackInfo> CREATOR = new Creator<PlayerTrackInfo>() {

        @Override
        public PlayerTrackInfo createFromParcel(Parcel source) {
            return new PlayerTrackInfo(source);
        }

        @Override
        public PlayerTrackInfo[] newArray(int size) {
            return new PlayerTrackInfo[size];
        }
    };
    final int trackType;
    final boolean playback;
    final int bitrate;
    /**
     * The only non-final field, because the public constructor may replace the given name.
     */
    String name;
    final String language;
    final int width;
    final int height;
    final long sizeBytes;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlayerTrackInfo other = (PlayerTrackInfo) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (playback != other.playback)
            return false;
        if (bitrate != other.bitrate)
            return false;
        if (width != other.width)
            return false;
        if (height != other.height)
            return false;
        if (sizeBytes != other.sizeBytes)
            return false;
        if (trackType != other.trackType)
            return false;
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // 1231 and 1237 are the standard boolean hash values, matching Boolean.hashCode.
        result = prime * result + (playback ? 1231 : 1237);
        result = prime * result + width;
        result = prime * result + height;
        // The cast keeps only the low 32 bits, so sizes that differ only above that hash alike.
        // Equal objects still get equal hashes.
        result = prime * result + (int) sizeBytes;
        result = prime * result + trackType;
        result = prime * result + bitrate;
        result = prime * result + id;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same field order as the private constructor reads them, ending with id. Changing one
        // side alone misreads every field after the change.
        dest.writeInt(trackType);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte((byte) (playback ? 1 : 0));
        dest.writeInt(bitrate);
        dest.writeString(name);
        dest.writeString(language);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(sizeBytes);
        dest.writeInt(id);
    }

    private PlayerTrackInfo(Parcel source) {
        trackType = source.readInt();
        playback = source.readByte() != 0;
        bitrate = source.readInt();
        name = source.readString();
        language = source.readString();
        width = source.readInt();
        height = source.readInt();
        sizeBytes = source.readLong();
        id = source.readInt();
    }

    /**
     * Declared after the constructors but still final, and set in both of them.
     */
    final int id;

    public PlayerTrackInfo(int trackType, boolean playback, int bitrate, String name, String language, int width, int height, long size, int id) {
        this.trackType = trackType;
        this.playback = playback;
        this.bitrate = bitrate;
        this.name = name;
        this.language = language;
        this.width = width;
        this.height = height;
        this.sizeBytes = size;
        this.id = id;

        // Only video tracks are renamed. Other track types keep the given name, even when it is
        // null or empty.
        if (isVideoTrack()) {
            if (width == 0 && height == 0) {
                // A 0x0 video track always gets a resource label, replacing any given name: the
                // auto label when bitrate is 0, otherwise the audio-only label.
                this.name = base.AppContextHolder.getContext().getString(bitrate == 0 ? TrackLabels.auto : TrackLabels.audioOnly);
            } else {
                if (TextUtils.isEmpty(this.name))
                    this.name = height + "p";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        // Integer division gives whole mebibytes, rounded down: 5,000,000 bytes gives 4.
        return (int) (sizeBytes / (1024 * 1024));
    }

    public long getSizeOrg() {
        return sizeBytes;
    }

    public int getTrackType() {
        return trackType;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAudioOnly() {
        // Matches the case in which the constructor applies the audio-only label.
        return width == 0 && height == 0 && bitrate != 0 && trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
    }

    public boolean isAudioTrack() {
        return trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
    }

    public boolean isAuto() {
        // Unlike isAudioOnly, this does not check the track type, so any 0x0 track with bitrate 0
        // reports true.
        return width == 0 && height == 0 && bitrate == 0;
    }

    public boolean isPlayback() {
        return playback;
    }

    public boolean isTimedTextTrack() {
        return trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
    }

    public boolean isVideoTrack() {
        return trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
    }

    @Override
    public String toString() {
        // language is left out of this text.
        return "PlayerTrackInfo [mTrackType=" + trackType + ", mPlayback=" + playback + ", mBitrate=" + bitrate + ", mName=" + name + ", mWidth=" + width
                + ", mHeight=" + height + ", mSize=" + sizeBytes + ", mId=" + id + "]";
    }
}
