package classloader;

/**
 * Makes the app's class loader the context class loader of the calling (main) thread, so code
 * that loads classes through the context class loader finds the app's classes.
 */
public class ClassLoaderHelper {
    public static void install(ClassLoader classLoader) {
        if (classLoader != null) {
            Thread.currentThread().setContextClassLoader(classLoader);
        }
    }
}
