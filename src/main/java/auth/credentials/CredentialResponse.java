/*
 * Result type that carries the credential produced by a credential request.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.i_2;

public interface CredentialResponse extends i_2 {
    Credential getCredential();
}
