/*
 * Builds an IdToken from a parcel by reading tagged fields while the data position is before the
 * end value. The l() value of each header picks the field: 1 and 2 are read as strings, and
 * anything else goes to z(). Field 1 is passed as the first constructor argument and field 2 as
 * the second.
 */
package auth.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.A(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int s = SafeParcelReader.s(parcel);
            int l = SafeParcelReader.l(s);
            if (l != 1) {
                if (l != 2) {
                    SafeParcelReader.z(parcel, s);
                } else {
                    str = SafeParcelReader.f(parcel, s);
                }
            } else {
                str2 = SafeParcelReader.f(parcel, s);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new IdToken(str2, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // A typed array lets callers that read Parcelable arrays receive an IdToken[].
        return new IdToken[i];
    }
}
