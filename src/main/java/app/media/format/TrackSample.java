/*
 * Mutable description of one track sample, read and written through accessors. It holds timing, a
 * byte offset and count, track id, MIME type, codec and extra data, picture and audio properties,
 * selection state, a TimeRange and a raw entry list. Byte arrays, the TrackInfo, the TimeRange and
 * the list are stored by reference, so a caller that keeps them shares state with this object.
 * getByteCount returns only the low 32 bits of the stored count; every other getter returns its
 * field unchanged. language, extraData, header, selected and format can be set but have no getter
 * here.
 */
package app.media.format;

import java.util.ArrayList;

public class TrackSample {
    private int quality;
    private int bitrate;
    private long timestamp;
    private long duration;
    /**
     * offset and byteCount start at 0, unlike selectedIndex, which starts at -1.
     */
    private long offset = 0L;
    private long byteCount = 0L;
    private int trackId;
    private String mimeType;
    private String language;
    private byte[] extraData;
    private byte[] codecConfig;
    private byte[] header;
    /**
     * A TrackInfo held for this sample's DRM info; getDrmInfo returns that same object.
     */
    private TrackInfo drmInfo;
    private int height;
    private int rotation;
    private boolean interlaced;
    private int sampleRate;
    private int channelCount;
    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private int frameCount;
    private boolean enabled;
    private boolean visible;
    /**
     * A TimeRange stored under the name format; it has a setter only.
     */
    private TimeRange format;
    private boolean selected;
    /**
     * Untyped list stored by reference, so callers must cast its elements.
     */
    private ArrayList entries;
    private byte[] payload;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setInterlaced(boolean interlaced) {
        this.interlaced = interlaced;
    }

    public void setCodecConfig(byte[] codecConfig) {
        this.codecConfig = codecConfig;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setFormat(TimeRange format) {
        this.format = format;
    }

    public TrackInfo getDrmInfo() {
        return drmInfo;
    }

    public long getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Masking with 0xFFFFFFFF keeps the low 32 bits. A stored -1 reads as 4294967295, and
     * 4294967301 (2^32 + 5) reads as 5, so counts of 2^32 or more wrap around.
     */
    public long getByteCount() {
        return this.byteCount & 0xFFFFFFFFL; // read as an unsigned 32-bit value
    }

    public int getQuality() {
        return quality;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public byte[] getPayload() {
        return payload;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public int getRotation() {
        return rotation;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public byte[] getCodecConfig() {
        return codecConfig;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTrackId() {
        return trackId;
    }

    public long getOffset() {
        return offset;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInterlaced() {
        return interlaced;
    }

    public void setDrmInfo(TrackInfo drmInfo) {
        this.drmInfo = drmInfo;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Stores the full long; the cut to 32 bits happens only when getByteCount reads the value.
     */
    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }
}
