/*
 * Derives short hashes that identify the app's signing certificates. getAppSignatures reads the
 * package's signatures from PackageManager and passes each one, with the package name, to
 * hashPackageSignature. getSignatureHash wraps a context and returns the first hash.
 */
package com.talnemex.tools.dev;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {
    public static final String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context base) {
        super(base);
    }

    static String getSignatureHash(Context context) {
        // If the package lookup fails or no hash is produced, the list is empty and get(0) throws
        // IndexOutOfBoundsException.
        return new AppSignatureHelper(context).getAppSignatures().get(0);
    }

    public ArrayList<String> getAppSignatures() {
        final ArrayList<String> appCodes = new ArrayList<>();

        try {
            final String packageName = getPackageName();
            final PackageManager packageManager = getPackageManager();
            final PackageInfo packageInfo = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            final Signature[] signatures = packageInfo.signatures;
            for (final Signature signature : signatures) {
                final String hash = hashPackageSignature(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hashPackageSignature(final String packageName, final String sign) {
        // The hashed input is the package name and the signature's character form, separated by
        // one space.
        final String packageSign = packageName + " " + sign;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(packageSign.getBytes(StandardCharsets.UTF_8));

            final byte[] hashSignature = messageDigest.digest();
            // Keeping 9 of the 32 digest bytes gives 72 bits, which Base64 encodes to 12
            // characters with no padding needed; substring then keeps the first 11.
            final byte[] truncatedSignature = Arrays.copyOfRange(hashSignature, 0, 9);

            final String base64Hash = Base64.encodeToString(truncatedSignature, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
            Log.d(TAG, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (final NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        // Reached only when SHA-256 is unavailable; getAppSignatures skips the null.
        return null;
    }
}
