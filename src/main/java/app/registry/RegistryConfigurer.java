/*
 * Callback handed a TypedRegistry of any self type to register encoders on.
 */
package app.registry;

public interface RegistryConfigurer {
    void configure(TypedRegistry<?> typedRegistry);
}
