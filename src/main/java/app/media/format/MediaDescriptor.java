/*
 * Cloneable aggregate that ties one item's name, title, timeout and closed and dirty flags to its
 * ChunkHeader, FileMetadata, PacketInfo, ItemList and a raw track list. clone copies only
 * references. A clone and its original therefore share these nested objects and the list, and a
 * change made through either one is visible in both.
 */
package app.media.format;

import java.util.List;

public class MediaDescriptor implements Cloneable {
    private String name;
    private String title;
    /**
     * Stays -1 until setTimeout is called.
     */
    private long timeout = -1L;
    private boolean closed;
    private boolean dirty;
    private ChunkHeader chunk;
    private FileMetadata metadata;
    private PacketInfo packet;
    private ItemList items;
    /**
     * Raw List with no element type, so callers must cast the elements they read from getTracks.
     */
    private List tracks;

    /**
     * Object.clone throws CloneNotSupportedException only for classes that are not Cloneable; this
     * class is Cloneable, so the declared exception does not arise here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public ItemList getItems() {
        return items;
    }

    public PacketInfo getPacket() {
        return packet;
    }

    public String getName() {
        return name;
    }

    public List getTracks() {
        return tracks;
    }

    public long getTimeout() {
        return timeout;
    }

    public FileMetadata getMetadata() {
        return metadata;
    }

    public ChunkHeader getChunk() {
        return chunk;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setItems(ItemList items) {
        this.items = items;
    }

    public void setPacket(PacketInfo packet) {
        this.packet = packet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTracks(List tracks) {
        this.tracks = tracks;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setMetadata(FileMetadata metadata) {
        this.metadata = metadata;
    }

    public void setChunk(ChunkHeader chunk) {
        this.chunk = chunk;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
