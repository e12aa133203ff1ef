/*
 * Holder that pairs a kind code and a time with a byte array, which is stored and returned by
 * reference without copying.
 */
package app.media.format;

public class PayloadInfo {
    private int kind;
    private long time;
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public int getKind() {
        return kind;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
