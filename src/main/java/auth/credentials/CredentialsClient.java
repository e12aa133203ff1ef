/*
 * Task-based client over the static credentials API. Each call passes the inherited h() value and
 * its argument to the API, then converts the returned result into a ResultTask through
 * PendingResultUtil. request wraps its outcome in a new CredentialResult, and save yields a task
 * with no value. The constructor is package-private, so callers go through the factory.
 */
package auth.credentials;

import android.content.Context;

import auth.AuthApis;
import errors.ApiErrorMapper;
import tasks.ResultTask;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.internal.PendingResultUtil;

public class CredentialsClient extends c_2<AuthApis.CredentialsOptions> {
    public ResultTask<CredentialResult> request(CredentialRequest request) {
        return PendingResultUtil.a(AuthApis.CREDENTIALS_API.request(h(), request), new CredentialResult());
    }

    public ResultTask<Void> save(Credential credential) {
        return PendingResultUtil.c(AuthApis.CREDENTIALS_API.save(h(), credential));
    }

    CredentialsClient(Context context, AuthApis.CredentialsOptions options) {
        super(context, AuthApis.API, options, new ApiErrorMapper());
    }
}
