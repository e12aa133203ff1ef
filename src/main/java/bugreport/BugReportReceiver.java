/*
 * Sends a bug report when a broadcast arrives. onReceive builds the submit URL from the intent's
 * "value" extra and from app, device and config details. It then builds a multipart body with
 * device info, a log file and, when "value" is absent, a fixed user-text part. The log file holds
 * recent logcat output, the in-memory log buffer when logging is on, and any player dump. The
 * request is queued on the shared OkHttp client with this receiver as Callback, which only logs
 * the outcome. Everything before the network exchange runs synchronously inside onReceive.
 */
package bugreport;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.utils.TvLog;

import appinfo.AppInfo;
import config.ConfigStore;
import network.HttpClientFactory;
import base.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BugReportReceiver extends BroadcastReceiver implements Callback {
    /**
     * Given to TvLog.runCommand; "-t 2000" makes logcat print only the latest 2000 lines and exit,
     * with time stamps.
     */
    private static final String[] logcatArgs = {
            "logcat", "-t", String.valueOf(2000), "-v", "time", "brief"};

    /**
     * Appends dump.dat from the directory that getDir("files") returns, between marker lines, then
     * deletes the file so a later report sends only a newer dump. Errors while finding or reading
     * it are swallowed and anything already written is kept; only a failing close escapes. Returns
     * the same stream it was given.
     */
    private ByteArrayOutputStream appendPlayerDump(ByteArrayOutputStream data) throws IOException {
        FileInputStream in = null;
        try {
            final Application context = AppContextHolder.getApplication();

            String dumpPath = null;
            final File dumpDir = context.getDir("files", 0);

            if (dumpDir != null && dumpDir.exists()) {
                for (File f : dumpDir.listFiles()) {
                    if (f.isFile() && android.text.TextUtils.equals(f.getName(), "dump.dat")) {
                        dumpPath = f.getPath();
                        break;
                    }
                }
            }

            if (dumpPath != null) {
                in = new FileInputStream(dumpPath);
                data.write("\n*** player dump begin ***\n".getBytes());

                // copy at most about 64 KiB, in 4 KiB chunks
                byte[] buffer = new byte[4096];
                int chunk;
                // total is checked before each read, so copying stops at end of file or after the
                // first read that reaches 64 KiB; with full 4096-byte reads that is 16 chunks.
                for (int total = 0; total < 64 * 1024 && (chunk = in.read(buffer, 0, 4096)) > 0; total += chunk)
                    data.write(buffer, 0, chunk);

                data.write("\n*** player dump end ***\n".getBytes());

                // dispose dump file
                new File(dumpPath).delete();
            }
        } catch (Throwable ignored) {
        } finally {
            // cleanup
            if (in != null)
                in.close();
        }

        return data;
    }

    private RequestBody buildMultipartBody(final Intent intent) throws IOException {
        // The boundary is elapsedRealtime in base 36 inside triple braces; for example, 123456 ms
        // gives "{{{2n9c}}}".
        final String boundary = String.format("{{{%s}}}", Long.toString(SystemClock.elapsedRealtime(), 36));

        final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder(boundary)
                .setType(MediaType.parse("multipart/form-data; charset=utf-8"));
        // Only a report without a "value" extra gets the fixed base64-encoded marker as user_text.
        if (TextUtils.isEmpty(intent.getStringExtra("value"))) {
            bodyBuilder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"user_text\""),
                    RequestBody.create(null, base64Encode("'#Dev-Mode")));
        }

        bodyBuilder.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"dev_data\""),
                RequestBody.create(null, buildDevData()));

        bodyBuilder.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"user_log_file\"; filename=\"tvlog.txt\""),
                RequestBody.create(MediaType.parse("text/plain"), buildLogFile()));

        return bodyBuilder.build();
    }

    private String buildSubmitUrl(final Context context, final Intent intent) throws PackageManager.NameNotFoundException {
        // The setting tv.config.bugreport (runs and tests point it at the stub backend) replaces the report host.
        final Uri.Builder uriBuilder = Uri.parse(System.getProperty("tv.config.bugreport", "https://reports.example/logs/submit")).buildUpon();
        // An empty or missing "value" adds the fixed email parameter instead of hash, which
        // matches the user_text choice in buildMultipartBody.
        final String hash = intent.getStringExtra("value");
        if (TextUtils.isEmpty(hash))
            uriBuilder.appendQueryParameter("email", "bugs@reports.example");
        else
            uriBuilder.appendQueryParameter("hash", hash);

        final PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        // The version is the name plus the code in parentheses; for example, name 2.1 with code 45
        // gives "2.1(45)".
        final String version = AppInfo.getVersionName(context) + "(" + packageInfo.versionCode + ")";

        uriBuilder.appendQueryParameter("did", DeviceIdUtils.getDeviceId(context));
        uriBuilder.appendQueryParameter("appversion", version);
        uriBuilder.appendQueryParameter("appname", AppInfo.getAppName(context));
        uriBuilder.appendQueryParameter("storefront", AppInfo.getStorefront(context));
        uriBuilder.appendQueryParameter("language", AppInfo.getLanguage(context));
        uriBuilder.appendQueryParameter("platform", AppInfo.getPlatform(context));
        final String deviceType = ConfigStore.get("device");
        if (!TextUtils.isEmpty(deviceType))
            uriBuilder.appendQueryParameter("device", deviceType);

        return uriBuilder.toString();
    }

    /**
     * Device info goes through TvLog into a builder presized to 4000 characters and is then
     * base64-encoded.
     */
    private byte[] buildDevData() {
        final StringBuilder devData = TvLog.appendDeviceInfo(new StringBuilder(4000), AppContextHolder.getApplication());
        return base64Encode(devData.toString());
    }

    /**
     * Unlike dev_data, the log is sent as raw bytes: logcat output first, then the ring buffer
     * when logging is enabled, then the player dump.
     */
    private byte[] buildLogFile() throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024);
        final StringBuilder log = TvLog.runCommand(new StringBuilder(4000), logcatArgs);
        if (TvLog.isLogEnabled()) {
            final logging.RingBufferLogger sink = logging.LogSinkFactory.getInstance().getBuffer();
            sink.dumpTo(log);
        }
        baos.write(log.toString().getBytes());
        appendPlayerDump(baos);

        return baos.toByteArray();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // The URL is built before the body, so a failing package lookup stops the report
            // before logcat runs or the dump file is read and deleted.
            final Request request = new Request.Builder()
                    .url(buildSubmitUrl(context, intent))
                    .post(buildMultipartBody(intent))
                    .build();
            HttpClientFactory.getClient().newCall(request).enqueue(this);
        } catch (Throwable t) {
            // Any failure while building, including the checked package and IO exceptions, is only
            // logged and no request is sent.
            TvLog.errorWithThrowable(this, t);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        TvLog.errorWithThrowable(this, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful means an HTTP status from 200 to 299; in both branches the whole response
        // body is read into a string for the log.
        if (response.isSuccessful())
            TvLog.debugArgs(this, "ticket successfully created, body",
                    response.body() != null ? response.body().string() : "null", "message = ", response.message());
        else
            TvLog.errorArgs(this, "ticket is not created, body",
                    response.body() != null ? response.body().string() : "null", "message = ", response.message());
    }

    /**
     * Uses the platform default charset and Base64.DEFAULT, which inserts line breaks into the
     * output.
     */
    private byte[] base64Encode(final String source) {
        return Base64.encode(source.getBytes(), Base64.DEFAULT);
    }
}
