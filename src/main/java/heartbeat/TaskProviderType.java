package heartbeat;

/** A marker type: its registration tells the components that the heartbeat is consumed. */
public interface TaskProviderType {
}
