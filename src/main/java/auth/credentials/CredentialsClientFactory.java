/*
 * Public entry point for building a credentials client, whose constructor is package-private.
 */
package auth.credentials;

import android.content.Context;

public class CredentialsClientFactory {

    public static CredentialsClient create(Context context, CredentialsClientOptions options) {
        return new CredentialsClient(context, options);
    }
}
