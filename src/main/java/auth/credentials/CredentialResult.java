/*
 * Result wrapper whose getCredential forwards to the object returned by the inherited a() call.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.h_2;

public class CredentialResult extends h_2<CredentialResponse> {

    public Credential getCredential() {
        return a().getCredential();
    }
}
