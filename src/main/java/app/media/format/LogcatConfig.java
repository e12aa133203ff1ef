/*
 * Cloneable bag of options (line width, indent, precision, prefix, suffix, limit, character
 * buffer, encoding, retries, time zone and several flags) read and written through accessors.
 * Defaults are an indent of 8, precision and limit of -1, ordered and useCache true, and the
 * default time zone. clone is a shallow Object.clone, so a copy shares the buffer array and the
 * TimeZone object with the original.
 */
package app.media.format;

import java.util.TimeZone;

public class LogcatConfig implements Cloneable {
    private int lineWidth;
    private int indentSize = 8;
    private boolean quiet = false;
    private boolean ordered = true;
    private int precision = -1;
    private String prefix;
    private String suffix;
    private boolean escaped;
    private int limit = -1;
    private char[] buffer;
    private String encoding;
    private int retries;
    /**
     * Captured when the object is created, so a later change of the JVM default zone does not
     * reach existing instances.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean useCache = true;

    /**
     * Declared to throw CloneNotSupportedException, but Object.clone throws it only for classes
     * that are not Cloneable, and this class is Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getLimit() {
        return limit;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getIndentSize() {
        return indentSize;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getPrecision() {
        return precision;
    }

    public String getSuffix() {
        return suffix;
    }

    public char[] getBuffer() {
        return buffer;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getRetries() {
        return retries;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isEscaped() {
        return escaped;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setIndentSize(int indentSize) {
        this.indentSize = indentSize;
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Null input leaves the current buffer untouched instead of clearing it. Any other string
     * replaces the buffer with a new char array copied from it.
     */
    public void setBufferText(String chars) {
        if (chars == null) {
            return;
        }
        this.setBuffer(chars.toCharArray());
    }

    /**
     * Stores the array itself, so the caller and any clone made afterwards share the same
     * characters.
     */
    public void setBuffer(char[] buffer) {
        this.buffer = buffer;
    }

    public void setEscaped(boolean escaped) {
        this.escaped = escaped;
    }
}
