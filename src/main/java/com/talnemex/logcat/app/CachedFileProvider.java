/*
 * Lets other apps read files from this app's cache directory through content URIs. onCreate
 * registers one single-segment pattern under the authority from a string resource. openFile
 * matches the URI, appends its last segment to the cache directory, confirms the canonical path
 * stays inside it and opens the file read-only. The other provider operations return null or 0.
 */
package com.talnemex.logcat.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.talnemex.utils.TvLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import logshare.ShareStrings;

public class CachedFileProvider extends ContentProvider {

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if (context == null) {
            return false;
        }

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = getAuthority(context);
        uriMatcher.addURI(authority, "*", 1);
        return true;
    }

    /**
     * URIs handed to other apps must use this same authority, otherwise match() returns NO_MATCH.
     */
    public static String getAuthority(final Context context) {
        return context.getString(ShareStrings.fileProviderAuthority);
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        TvLog.info(this, "Called with uri: '" + uri + "'." + uri.getLastPathSegment());
        switch (uriMatcher.match(uri)) {
            case 1:
                if (getContext() != null) {
                    final String path = getContext().getCacheDir() + File.separator + uri.getLastPathSegment();
                    final File file = new File(path);
                    // Reject names that resolve outside the cache directory
                    if (!isInsideDir(file, getContext().getCacheDir())) {
                        throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                    }
                    // The requested mode is not consulted; every matched file is opened read-only.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }
                return null;
        }

        TvLog.info(this, "Unsupported uri: '" + uri + "'.");
        throw new FileNotFoundException("Unsupported uri: " + uri.toString());
    }

    private static boolean isInsideDir(final File file, final File dir) {
        try {
            // The separator is appended so that neither the cache directory itself nor a sibling
            // such as cache2 passes: /data/x/cache2/a starts with /data/x/cache but not with
            // /data/x/cache/. A path that cannot be resolved counts as outside.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
