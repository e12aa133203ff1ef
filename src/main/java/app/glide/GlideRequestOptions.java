/*
 * Subclasses Glide's RequestOptions so that chained option calls return GlideRequestOptions rather
 * than the base type. Each override calls the superclass method with the same arguments and casts
 * the result, adding no logic. The cast holds only while the superclass returns this object or a
 * copy of the same runtime class. GlideRequestManager.B depends on this type: it passes plain
 * RequestOptions through a fresh instance's apply before storing them.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b6.d_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Final, so the casts here and in GlideRequestManager always target exactly this class.
 */
public final class GlideRequestOptions extends RequestOptions {

  @Override
  public <Y> GlideRequestOptions set(d_2<Y> key, Y value) {
    return (GlideRequestOptions) super.set(key, value);
  }

  @Override
  public GlideRequestOptions d0(b6.b_2 bitmapFormat) {
    return (GlideRequestOptions) super.d0(bitmapFormat);
  }

  @Override
  public GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(multiplier);
  }

  @Override
  public GlideRequestOptions f0(boolean enabled) {
    return (GlideRequestOptions) super.f0(enabled);
  }

  @Override
  public GlideRequestOptions theme(Resources.Theme theme) {
    return (GlideRequestOptions) super.theme(theme);
  }

  @Override
  public GlideRequestOptions h0(b6.h_2<Bitmap> transformation) {
    return (GlideRequestOptions) super.h0(transformation);
  }

  @Override
  public GlideRequestOptions k0(boolean enabled) {
    return (GlideRequestOptions) super.k0(enabled);
  }

  @Override
  public GlideRequestOptions apply(BaseRequestOptions<?> options) {
    // Merges the given options into this one as the superclass defines; GlideRequestManager.B
    // relies on it to convert plain options.
    return (GlideRequestOptions) super.apply(options);
  }

  @Override
  public GlideRequestOptions c() {
    return (GlideRequestOptions) super.c();
  }

  @Override
  public GlideRequestOptions clone() {
    // The cast needs the superclass copy to keep this runtime class.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions decode(Class<?> cls) {
    return (GlideRequestOptions) super.decode(cls);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestOptions h(Drawable drawable) {
    return (GlideRequestOptions) super.h(drawable);
  }

  @Override
  public GlideRequestOptions i(int resourceId) {
    return (GlideRequestOptions) super.i(resourceId);
  }

  @Override
  public GlideRequestOptions T() {
    return (GlideRequestOptions) super.T();
  }

  @Override
  public GlideRequestOptions override(int width, int height) {
    // Width and height pass to the superclass unchanged.
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions V(int resourceId) {
    return (GlideRequestOptions) super.V(resourceId);
  }

  @Override
  public GlideRequestOptions W(Drawable drawable) {
    return (GlideRequestOptions) super.W(drawable);
  }

  @Override
  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }
}
