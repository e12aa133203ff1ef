/*
 * Subclasses Glide's RequestManager so that requests it builds come out as GlideRequestBuilder and
 * stored options as GlideRequestOptions. as creates the builders directly, and o, p and
 * load(Object) cast what the superclass returns, which holds only when those builders come from
 * as. B copies any plain RequestOptions into a GlideRequestOptions before the superclass stores
 * them.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import p6.p_2;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, p6.j_2 lifecycle, p_2 treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public GlideRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
    return (GlideRequestManager) super.addDefaultRequestListener(listener);
  }

  @Override
  public synchronized GlideRequestManager g(RequestOptions requestOptions) {
    return (GlideRequestManager) super.g(requestOptions);
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
    // Every builder made here is a GlideRequestBuilder, which the casts in o, p and load depend
    // on.
    return new GlideRequestBuilder<>(this.a, this, cls, this.b);
  }

  @Override
  public GlideRequestBuilder<Bitmap> o() {
    return (GlideRequestBuilder) super.o();
  }

  @Override
  public GlideRequestBuilder<Drawable> p() {
    return (GlideRequestBuilder) super.p();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Object obj) {
    return (GlideRequestBuilder) super.load(obj);
  }

  // Wraps plain options so that the stored options are always GlideRequestOptions
  @Override
  protected void B(RequestOptions options) {
    // An instance that is already GlideRequestOptions is stored as given, without being copied.
    if (options instanceof GlideRequestOptions) {
      super.B(options);
    } else {
      super.B(new GlideRequestOptions().apply(options));
    }
  }

}
