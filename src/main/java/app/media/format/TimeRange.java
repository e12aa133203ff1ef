/*
 * Mutable start, end, position and state values, each starting at -1 until its setter runs.
 * TrackSample keeps one of these as its format field.
 */
package app.media.format;

public class TimeRange {
    private int state = -1;
    private long start = -1L;
    private long end = -1L;
    private long position = -1L;

    public long getStart() {
        return start;
    }

    public int getState() {
        return state;
    }

    public long getPosition() {
        return position;
    }

    public long getEnd() {
        return end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
