/*
 * Registers one empty anonymous TaskProviderType instance as a Firebase component provided under
 * TaskProviderType.
 */
package heartbeat;

import com.google.firebase.components.Component;

public class HeartBeatComponent {
    public static Component<?> createComponent() {
        return Component.of(new TaskProviderType() {
        }, TaskProviderType.class);
    }
}
