/*
 * Mutable record that groups a priority, level, time span, byte count, label, flags, sample size,
 * TrackInfo, raw data, mode, chunk count, and ready and active flags. Fields start at Java
 * defaults, except mode, which starts at -1. endTime and bytesRead are explicitly 0. ready, mode
 * and active can be set but have no getter here.
 */
package app.media.format;

public class GroupInfo {
    private int priority;
    private boolean ready;
    private int level;
    private long startTime;
    private long endTime = 0L;
    private long bytesRead = 0L;
    private String label;
    private int flags;
    private int sampleSize;
    /**
     * Held by reference, so the object passed to setInfo is the same one getInfo returns to every
     * caller.
     */
    private TrackInfo info;
    private byte[] data;
    private int mode = -1;
    private int chunkCount;
    private boolean active = false;

    public TrackInfo getInfo() {
        return info;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getFlags() {
        return flags;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public byte[] getData() {
        return data;
    }

    public int getPriority() {
        return priority;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setInfo(TrackInfo info) {
        this.info = info;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stores the array reference without copying, so getData returns the very array that was
     * passed in.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
