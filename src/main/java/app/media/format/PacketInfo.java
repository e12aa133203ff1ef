/*
 * Mutable holder for one packet's position, timestamp, index, count, flags, status, sequence,
 * channel, tag and payload bytes. count and flags can only be set; every other field has a getter.
 * Numbers start at 0, and tag and payload start at null.
 */
package app.media.format;

public class PacketInfo {
    private long position;
    private long timestamp;
    private int index;
    private int count;
    private int flags;
    private int status;
    private int sequence;
    private int channel;
    private String tag;
    private byte[] payload;

    public String getTag() {
        return tag;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }

    public int getSequence() {
        return sequence;
    }

    public int getChannel() {
        return channel;
    }

    public long getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps the caller's array reference, so getPayload hands back the same array, not a copy.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
