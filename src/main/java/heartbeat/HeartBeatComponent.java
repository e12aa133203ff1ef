package heartbeat;

import components.ComponentSpec;

public class HeartBeatComponent {
    public static ComponentSpec<?> createComponent() {
        // Registers one anonymous TaskProviderType instance under its interface type.
        return ComponentSpec.ofInstance(new TaskProviderType() {
        }, TaskProviderType.class);
    }
}
