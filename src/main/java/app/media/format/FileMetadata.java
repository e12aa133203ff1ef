/*
 * Mutable holder for a version, modification and creation times, and an attributes value; the
 * creation time has a setter but no getter.
 */
package app.media.format;

public class FileMetadata {
    private int version;
    private long modifiedAt;
    private long createdAt;
    private int attributes;

    public int getVersion() {
        return version;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public int getAttributes() {
        return attributes;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

}
