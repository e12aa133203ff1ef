/*
 * Abstract generic base that keeps one descriptor string given at construction.
 */
package app.remote;

public abstract class DescriptorHolder<T> {
  private final String descriptor;

  protected DescriptorHolder(String descriptor) {
    this.descriptor = descriptor;
  }
}
