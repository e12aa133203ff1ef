/*
 * Keeps the most recent 1024 log entries in memory, overwrites the oldest once the array is full,
 * and formats the entries as text on request. The five LogSink methods map to Android priority
 * numbers 2 to 6 and all go through append, which stores an Entry at writeIndex masked into the
 * array. dumpTo walks one full lap from writeIndex, the oldest slot, and uses appendEntry and
 * priorityLabel to turn each Entry into one logcat-style line.
 */
package logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RingBufferLogger implements LogSink {
    /**
     * 2^10 = 1024. The size must stay a power of two for indexMask to wrap indices correctly.
     */
    private static final int BUFFER_SIZE = ((int) Math.pow(2.0d, 10.0d));
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Locale.US keeps
     * the digits ASCII.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd' 'HH:mm:ss.SSS", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            return simpleDateFormat;
        }
    };
    /**
     * One Date is reused for every entry; appendEntry overwrites it with each timestamp before
     * formatting.
     */
    private Date date = new Date();
    /**
     * While true, append discards new entries so that dumpTo reads a buffer that is not changing.
     */
    private boolean dumping;
    private final Entry[] entries = new Entry[BUFFER_SIZE];
    private int indexMask;
    /**
     * Computed once at construction and printed after the tag, giving "Tag(pid): ".
     */
    private final String pidPrefix = "(" + android.os.Process.myPid() + "): ";
    private int writeIndex;

    private static final class Entry {
        private final String message;
        private final int priority;
        private final String tag;
        private final long timestamp;

        public Entry(long timestamp, int priority, String tag, String message) {
            this.timestamp = timestamp;
            this.priority = priority;
            this.tag = tag;
            this.message = message;
        }
    }

    public RingBufferLogger() {
        // BUFFER_SIZE is a power of two, so masking wraps indices into the buffer
        this.indexMask = BUFFER_SIZE - 1;
        // False for the fixed size of 1024. A non-positive size would leave append refusing every
        // entry.
        this.dumping = BUFFER_SIZE <= 0;
    }

    private StringBuilder appendHeader(StringBuilder sb) {
        sb.append("\n\n===================================\n\n");
        sb.append("\n=============");
        sb.append("Log Writer");
        sb.append("============\n\n");
        sb.append("\n===================================\n\n");
        return sb;
    }

    /**
     * Builds one line: time as MM-dd HH:mm:ss.SSS, a space, the priority label, the tag, the pid
     * prefix, the message and a newline.
     */
    private StringBuilder appendEntry(Entry entry, StringBuilder sb) {
        // Slots that were never written are skipped, so a buffer holding fewer than 1024 entries
        // prints only those entries.
        if (entry == null) {
            return sb;
        }
        this.date.setTime(entry.timestamp);
        sb.append(DATE_FORMAT.get().format(this.date));
        sb.append(" ");
        sb.append(priorityLabel(entry.priority));
        // A null tag or message prints as the literal NULL instead of throwing.
        sb.append(entry.tag == null ? "NULL" : entry.tag);
        sb.append(this.pidPrefix);
        sb.append(entry.message != null ? entry.message : "NULL");
        sb.append("\n");
        return sb;
    }

    @Override
    public void warn(String tag, String message) {
        append(5, tag, message);
    }

    @Override
    public void error(String tag, String message) {
        append(6, tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        append(2, tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        append(3, tag, message);
    }

    @Override
    public void info(String tag, String message) {
        append(4, tag, message);
    }

    // Writes the buffered entries, oldest first, while new entries are ignored.
    public StringBuilder dumpTo(StringBuilder sb) {
        appendHeader(sb);
        this.dumping = true;
        // writeIndex is the next slot to be overwritten, which is the oldest entry once the buffer
        // has wrapped.
        int i = this.writeIndex;
        // Example: with writeIndex 1030 the loop visits 1030 to 2053, which are slots 6 to 1023
        // and then 0 to 5, from oldest to newest.
        int end = i + BUFFER_SIZE;
        while (i < end) {
            appendEntry(this.entries[this.indexMask & i], sb);
            i++;
        }
        this.dumping = false;
        return sb;
    }

    private void append(int priority, String tag, String message) {
        if (!this.dumping) {
            Entry[] entryArr = this.entries;
            int index = this.writeIndex;
            // writeIndex grows without bound. Masking keeps only the low ten bits, so even after
            // int overflow the slot stays between 0 and 1023.
            this.writeIndex = index + 1;
            // Example: the 1025th entry (index 1024) lands in slot 0 and replaces the first entry.
            entryArr[this.indexMask & index] = new Entry(System.currentTimeMillis(), priority, tag, message);
        }
    }

    /**
     * Maps the priority numbers used above to logcat-style labels. Any value outside 2 to 6 gets
     * WTF/.
     */
    private static String priorityLabel(int priority) {
        if (priority == 2) {
            return "V/";
        }
        if (priority == 3) {
            return "D/";
        }
        if (priority == 4) {
            return "I/";
        }
        if (priority == 5) {
            return "W/";
        }
        if (priority != 6) {
            return "WTF/";
        }
        return "E/";
    }
}
