/*
 * Finds the device's HTTP user-agent string once and caches it in a static instance. create tries
 * its sources in order: the WebSettings default, then a short-lived WebView built on the main
 * thread with a one-second wait, then the http.agent system property, and finally the empty
 * string. The two WebView sources are tried only if CookieManager can be obtained. The constructor
 * keeps the raw string plus a copy whose UTF-8 bytes are decoded as US-ASCII, and the two getters
 * return them.
 */
package app.display;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import base.AppContextHolder;

import com.talnemex.utils.TvLog;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class UserAgent {
  private static final String TAG = "UserAgent";
  /**
   * Set by the first getInstance call and never cleared afterwards.
   */
  private static UserAgent instance = null;
  private final String userAgent;
  private final String asciiUserAgent;

  private UserAgent(String userAgent) {
    this.userAgent = userAgent;
    this.asciiUserAgent = toAsciiString(userAgent);
  }

  /**
   * Every byte above 127 decodes to a replacement character, so a two-byte UTF-8 character such as
   * "é" becomes two of them.
   */
  private static String toAsciiString(String userAgent) {
    byte[] byteData = null;
    try {
      byteData = userAgent.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      TvLog.errorTaggedThrowable(TAG, e);
    }
    try {
      return new String(byteData, "US-ASCII");
    } catch (UnsupportedEncodingException e2) {
      // Falls back to the platform default charset for the same bytes.
      return new String(byteData);
    }
  }

  public static final UserAgent getInstance(Context context) {
    if (instance == null) {
      instance = create(context);
    }
    return instance;
  }

  private static UserAgent create(Context context) {
    String agent = null;

    // Obtaining CookieManager serves as a probe for WebView; if it throws, both WebView sources
    // are skipped.
    boolean webViewPresent = false;
    try {
      CookieManager.getInstance();
      webViewPresent = true;
    } catch (Exception e) {
    }

    if (webViewPresent) {
      try {
        agent = getDefaultWebUserAgent(context);
      } catch (Throwable e2) {
        TvLog.errorTaggedThrowable("getUserAgentApi17", e2);
      }

      // The WebView fallback runs when the default lookup threw or gave an empty string.
      if (TextUtils.isEmpty(agent)) {
        try {
          agent = getWebViewUserAgent(context);
        } catch (Throwable e3) {
          TvLog.errorTaggedThrowable("getUserAgentFromWebView", e3);
        }
      }
    }

    if (TextUtils.isEmpty(agent)) {
      try {
        agent = System.getProperty("http.agent");
      } catch (Throwable e4) {
        TvLog.errorTaggedThrowable("System.getProperty", e4);
      }
    }

    // From here on agent is never null, so the instance always holds a string.
    if (TextUtils.isEmpty(agent)) {
      agent = "";
    }
    return new UserAgent(agent);
  }

  private static final String getDefaultWebUserAgent(Context context) {
    return WebSettings.getDefaultUserAgent(context);
  }

  private static final String getWebViewUserAgent(Context context) {
    // Blocks the calling thread for up to one second for the first emitted value; a timeout
    // surfaces as an error that create catches and logs.
    return createUserAgentSingle(context).timeout(1, TimeUnit.SECONDS).toBlocking().first();
  }

  // The WebView is created on the main thread; an empty string is emitted on failure
  private static rx.Observable<String> createUserAgentSingle(final Context context) {
    return rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        if (!subscriber.isUnsubscribed()) {
          // The message is handled on the main looper; sendEmptyMessage returning false means it
          // was not queued, so "" is emitted at once.
          if (!new Handler(AppContextHolder.getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
              try {
                // The throwaway WebView is destroyed right after its settings are read.
                WebView webView = new WebView(context);
                String myUA = webView.getSettings().getUserAgentString();
                webView.destroy();
                subscriber.onNext(myUA);
              } catch (Throwable th) {
                try {
                  TvLog.errorTaggedThrowable("DeviceType", th);
                  // Emitting "" on failure gives first() a value; since it is empty, create moves
                  // on to the http.agent property.
                  subscriber.onNext("");
                } catch (Throwable th2) {
                  // If even the fallback emission throws, the stream is completed before the error
                  // is rethrown.
                  subscriber.onCompleted();
                  throw th2;
                }
              }
              subscriber.onCompleted();
            }
          }.sendEmptyMessage(0)) {
            TvLog.errorTagged("DeviceType", "Error while posting task in UI thread");
            subscriber.onNext("");
            subscriber.onCompleted();
          }
        }
      }
    });
  }

  public String getUserAgent() {
    if (userAgent == null) {
      return "";
    }
    return userAgent;
  }

  public String getSanitizedUserAgent() {
    if (asciiUserAgent == null) {
      return "";
    }
    return asciiUserAgent;
  }

  @Override
  public String toString() {
    // Shows only the raw user agent, not the ASCII copy.
    return "UserAgent [mUserAgent=" + userAgent + "]";
  }
}
