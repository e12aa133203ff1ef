/*
 * Contract for reporting an exception together with a message.
 */
package app.metrica;

public interface ExceptionReporter {
    void reportException(String message, Throwable throwable);
}
