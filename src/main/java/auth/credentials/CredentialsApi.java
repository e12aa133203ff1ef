/*
 * Contract for requesting a stored credential or saving one. Each call takes a client handle and
 * returns a result holder typed by a credential response or a Status.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.e_2;

public interface CredentialsApi {

    e_2<CredentialResponse> request(d_2 apiClient, CredentialRequest request);

    e_2<Status> save(d_2 apiClient, Credential credential);
}
