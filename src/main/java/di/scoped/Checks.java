package di.scoped;

/** Argument checks of the scoped providers. */
final class Checks {
    private Checks() {
    }

    /** Throws NullPointerException for a null reference; returns it otherwise. */
    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
