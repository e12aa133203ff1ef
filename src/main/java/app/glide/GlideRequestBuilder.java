/*
 * Subclasses Glide's RequestBuilder so that chained calls keep the GlideRequestBuilder type. Each
 * override calls the superclass method with the same arguments and casts the result back, adding
 * no logic of its own. The casts hold only while the superclass returns this builder or a copy of
 * the same runtime class. GlideRequestManager.as is what creates these builders, and
 * GlideRequestManager casts the builders it gets back from its superclass to this type.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import b6.d_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

  /**
   * Package-private, so instances come from GlideRequestManager.as, which passes its own glide,
   * manager and context.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
    super(glide, requestManager, cls, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> l0(RequestListener<TranscodeType> listener) {
    return (GlideRequestBuilder) super.l0(listener);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (GlideRequestBuilder) super.apply(options);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // The cast needs the superclass copy to keep this runtime class; all settings are carried over
    // as the superclass copies them.
    return (GlideRequestBuilder) super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> decode(Class<?> cls) {
    return (GlideRequestBuilder) super.decode(cls);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> h(Drawable drawable) {
    return (GlideRequestBuilder) super.h(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> i(int resourceId) {
    return (GlideRequestBuilder) super.i(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
    return (GlideRequestBuilder) super.format(decodeFormat);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> y0(RequestListener<TranscodeType> listener) {
    return (GlideRequestBuilder) super.y0(listener);
  }

  /**
   * The four load overloads take a Bitmap, a Uri, an Integer or a String and hand the value to the
   * superclass unchanged.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
    return (GlideRequestBuilder) super.load(bitmap);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> A0(Drawable drawable) {
    return (GlideRequestBuilder) super.A0(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Uri uri) {
    return (GlideRequestBuilder) super.load(uri);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Integer num) {
    return (GlideRequestBuilder) super.load(num);
  }

  /**
   * Takes any Object as the model, unchanged, and returns the narrowed builder.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> D0(Object obj) {
    return (GlideRequestBuilder) super.D0(obj);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String str) {
    return (GlideRequestBuilder) super.load(str);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> T() {
    return (GlideRequestBuilder) super.T();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    // Width and height go to the superclass as given, with no range checks here.
    return (GlideRequestBuilder) super.override(width, height);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> V(int resourceId) {
    return (GlideRequestBuilder) super.V(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> W(Drawable drawable) {
    return (GlideRequestBuilder) super.W(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder) super.priority(priority);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> set(d_2<Y> key, Y value) {
    // The type parameter Y binds the value to its key's type at compile time.
    return (GlideRequestBuilder) super.set(key, value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> d0(b6.b_2 key) {
    return (GlideRequestBuilder) super.d0(key);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
    return (GlideRequestBuilder) super.sizeMultiplier(multiplier);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> f0(boolean enabled) {
    return (GlideRequestBuilder) super.f0(enabled);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequestBuilder) super.theme(theme);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> h0(b6.h_2<Bitmap> transformation) {
    return (GlideRequestBuilder) super.h0(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // Accepts transition options for any supertype of TranscodeType, matching the superclass
    // signature.
    return (GlideRequestBuilder) super.transition(transitionOptions);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> k0(boolean enabled) {
    return (GlideRequestBuilder) super.k0(enabled);
  }
}
