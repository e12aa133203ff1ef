/*
 * Write-only holder of flags, a label and a count: each value can be set, but none is read back in
 * this class.
 */
package app.media.format;

public class WriterOptions {
    private int flags;
    private String label;
    private int count;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
