package app.libraries;

/** Gives the user agent made of the registered libraries' names and versions. */
public interface UserAgentProvider {
    String getUserAgent();
}
