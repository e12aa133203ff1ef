/*
 * Fills a text template by replacing every occurrence of $LANGUAGE$, $STOREFRONT$, $APPVERSION$,
 * $HASH$ and $PLATFORM$ with app details and the caller's values.
 */
package bugreport;

import android.app.Application;
import android.content.pm.PackageInfo;

import appinfo.AppInfo;
import base.AppContextHolder;

public class TemplateFiller {

    public static String fillTemplate(String template,final String hash,final String storefront){
        final Application applicationContext = AppContextHolder.getApplication();
        String version = "";
        // Any lookup failure leaves version empty, so $APPVERSION$ is replaced by an empty string.
        try {
            PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            version = AppInfo.getVersionName(applicationContext) + "(" + pInfo.versionCode + ")";
        } catch (Throwable ignored) {
        }

        // A null storefront becomes empty, but hash must be non-null because String.replace
        // rejects a null replacement.
        return template.replace("$LANGUAGE$", AppInfo.getLanguage(applicationContext))
                .replace("$STOREFRONT$", storefront == null ? "" : storefront)
                .replace("$APPVERSION$", version)
                .replace("$HASH$", hash)
                .replace("$PLATFORM$", AppInfo.getPlatform(applicationContext));
    }
}
