package com.talnemex.common.content.events;

/**
 * Closed interval over longs; both ends are inclusive and min never exceeds max.
 */
public class Interval implements Comparable<Interval> {
    /** Lowest value in interval */
    public final long min;
    /** Highest value in interval */
    public final long max;

    /**
     * @param min The lowest value in the interval
     * @param max The highest value in the interval
     */
    public Interval(long min, long max) {
        // Equal ends are allowed, so [5, 5] is a one-value interval.
        if (min > max) {
            throw new RuntimeException("Illegal interval");
        }

        this.min = min;
        this.max = max;
    }

    /**
     * Whether this interval contains any value also in the other interval
     * @param other The other interval
     * @return true if this interval contains any value also in the other interval, false otherwise
     */
    public boolean intersects(Interval other) {
        // Because both ends are inclusive, [1, 3] and [3, 6] intersect at 3.
        if (other.max < min) {
            return false;
        }

        if (max < other.min) {
            return false;
        }

        return true;
    }

    @Override
    public int compareTo(Interval other) {
        // Orders by min first, then by max, so [1, 5] sorts before [1, 7] and [2, 3].
        if (min < other.min) {
            return -1;
        } else if (min > other.min) {
            return 1;
        } else if (max < other.max) {
            return -1;
        } else if (max > other.max) {
            return 1;
        }

        return 0;
    }

    /**
     * The int argument is widened to long before comparing against the bounds.
     */
    public boolean contains(int value) {
        return (min <= value && value <= max);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
