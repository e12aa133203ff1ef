/*
 * Plain mutable holder for a chunk's raw header bytes, format, depth, seek time, row and column
 * counts, total size, start and end offsets, and creation and modification times. Values arrive
 * through setters, and all fields start at Java defaults. Of these fields, only format, seek time,
 * end offset and last-modified time have getters.
 */
package app.media.format;

public class ChunkHeader {
    private byte[] header;
    private int format;
    private int depth;
    private long seekTime;
    private int rowCount;
    private int columnCount;
    private long totalSize;
    private long startOffset;
    private long endOffset;
    private long creationTime;
    private long lastModified;

    public int getFormat() {
        return format;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to it show through
     * here.
     */
    public void setHeader(byte[] header) {
        this.header = header;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
