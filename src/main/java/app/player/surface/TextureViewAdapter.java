/*
 * Binds a player to a TextureView and relays its surface-texture events to a SurfaceCallback. The
 * adapter registers itself as the view's texture listener. Once a texture exists, attachPlayer
 * wraps it in a new Surface, hands that to the player and releases the Surface it replaces.
 * bindToActivity forces a fresh texture by re-adding the view to its parent on the UI thread, and
 * release unregisters the listener.
 */
package app.player.surface;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.utils.TvLog;

/**
 * Class for binding to  {@link TextureView}
 */
public class TextureViewAdapter extends SurfaceAdapter implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private SurfaceCallback listener;
    /**
     * The Surface last handed to a player, kept so that the next attachPlayer can release it after
     * the player has switched.
     */
    private Surface playerSurface;

    public TextureViewAdapter(TextureView view, SurfaceCallback callback) {
        this.textureView = view;
        this.listener = callback;
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void bindToActivity(Activity activity) {
        // With a null activity nothing is rebound and no error is raised.
        if (activity == null || textureView == null) {
            return;
        }
        // Inside the Runnable, this refers to the anonymous class, so the adapter is captured here
        // in order to re-register it as the listener.
        final TextureViewAdapter proxy = this;

        // Re-add the view to its parent so that a new surface texture is created
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textureView == null)
                    return;
                TvLog.debug(this, " >> SurfaceAdapterTexture.recreateSurface");
                textureView.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = textureView.getLayoutParams();
                ViewGroup parent = (ViewGroup) textureView.getParent();
                // Without a parent or layout params the view is not re-added and only its
                // visibility is toggled. addView without an index appends the view as the parent's
                // last child, so its position among its siblings can change.
                if (parent != null && params != null) {
                    parent.removeView(textureView);
                    parent.addView(textureView, params);
                }
                textureView.setSurfaceTextureListener(proxy);

                textureView.setVisibility(View.VISIBLE);
                System.gc();

            }
        });
    }

    @Override
    public void attachPlayer(final IMediaPlayer player) {
        // Leaves the player untouched while no texture exists, for example before
        // onSurfaceTextureAvailable has fired.
        if (textureView == null || textureView.getSurfaceTexture() == null) {
            return;
        }

        Surface previous = playerSurface;
        playerSurface = new Surface(textureView.getSurfaceTexture());
        player.setSurface(playerSurface);
        // The old Surface is released only after the player has been given the new one.
        if (previous != null) {
            previous.release();
        }
    }

    public static final SurfaceAdapter create(View view, SurfaceCallback callback) {
        // Returns null for a null view or any view that is not a TextureView.
        return view instanceof TextureView ? new TextureViewAdapter((TextureView) view, callback) : null;
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public void release() {
        // Only stops texture events from reaching this adapter; the player's Surface is left as it
        // is.
        textureView.setSurfaceTextureListener(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TvLog.verbose(this, "[np] onSurfaceTextureAvailable");
        if (listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        TvLog.verbose(this, "[np] onSurfaceTextureDestroyed");
        if (listener != null) {
            // The callback hears of the destruction before the texture itself is released.
            listener.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (listener != null) {
            listener.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Media surface changes callbacks
     */
    public interface SurfaceCallback {
        void onSurfaceDestroyed();

        void onSurfaceSizeChanged(int width, int height);

        void onSurfaceAvailable();
    }
}
