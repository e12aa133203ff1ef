/*
 * Abstraction that reports the current network connection type as an integer code.
 */
package app.ads.vast;

public abstract class ConnectionTypeProvider {
    public abstract int getConnectionType();
}
