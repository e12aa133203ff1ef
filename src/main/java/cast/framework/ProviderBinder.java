/*
 * Binder-side adapter that answers remote queries by delegating to the SessionProvider passed in.
 * SessionProvider builds it in its own constructor and hands it out from getBinder.
 */
package cast.framework;

import app.remote.IRemoteService;

final class ProviderBinder extends ProviderBinderBase {
    final SessionProvider provider;

    @Override
    public final boolean isSessionEnabled() {
        return this.provider.isSessionEnabled();
    }

    @Override
    public final String getApplicationId() {
        return this.provider.getApplicationId();
    }

    @Override
    public final IRemoteService createSessionWrapper(String sessionId) {
        // A null session from the provider is returned as a null wrapper rather than causing a
        // NullPointerException.
        Session session = this.provider.createSession(sessionId);
        return session == null ? null : session.getWrapper();
    }

    ProviderBinder(SessionProvider sessionProvider) {
        this.provider = sessionProvider;
    }
}
