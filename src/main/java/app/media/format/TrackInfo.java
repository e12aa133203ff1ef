/*
 * Mutable record of a track's width, height, size, offset, name and type. Every numeric field
 * starts at -1 and the name at null. A -1 therefore means the setter was never called or was given
 * -1. GroupInfo and TrackSample each hold one of these.
 */
package app.media.format;

public class TrackInfo {
    private int width = -1;

    private int height = -1;

    private int size = -1;

    private long offset = -1L;

    private String name = null;

    private int type = -1;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSize() {
        return size;
    }

    public long getOffset() {
        return offset;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
