/*
 * Options for the credentials client, built through Builder. DEFAULT is built without changing any
 * builder setting. enableAutoSignIn sets the inherited autoSignIn flag to TRUE, and build hands
 * the builder to the base options.
 */
package auth.credentials;

import auth.AuthApis;

public final class CredentialsClientOptions extends AuthApis.CredentialsOptions {
    public static final CredentialsClientOptions DEFAULT = new Builder().build();

    private CredentialsClientOptions(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AuthApis.CredentialsOptions.OptionsBuilder {
        public Builder enableAutoSignIn() {
            this.autoSignIn = Boolean.TRUE;
            return this;
        }

        public CredentialsClientOptions build() {
            return new CredentialsClientOptions(this);
        }
    }
}
