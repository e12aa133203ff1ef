package player;

/**
 * Base of the proxy players; ProxyMediaPlayer adds all of the behaviour.
 */
public abstract class PlayerBase {
}
