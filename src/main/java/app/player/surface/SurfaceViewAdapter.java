/*
 * Binds a player to a SurfaceView. Construction registers the given SurfaceHolder callback on the
 * view's holder, attachPlayer hands the view to the player and keeps the screen on during
 * playback, and release unregisters that same callback. create casts any non-null view to
 * SurfaceView, so passing another View type throws ClassCastException, and a null view yields
 * null.
 */
package app.player.surface;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;

/**
 * Class for binding to  {@link SurfaceView}
 */
public class SurfaceViewAdapter extends SurfaceAdapter {
    private final SurfaceView surfaceView;
    private SurfaceHolder.Callback callback;

    public SurfaceViewAdapter(SurfaceView view, final SurfaceHolder.Callback callback) {
        this.surfaceView = view;
        this.callback = callback;
        this.surfaceView.getHolder().addCallback(callback);
    }

    public static final SurfaceAdapter create(View view, SurfaceHolder.Callback callback) {
        return view == null ? null : new SurfaceViewAdapter((SurfaceView) view, callback);
    }

    @Override
    public void attachPlayer(IMediaPlayer player) {
        // A null player throws NullPointerException here.
        player.setSurfaceView(surfaceView);
        player.setScreenOnWhilePlaying(true);
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void release() {
        surfaceView.getHolder().removeCallback(callback);
    }

    @Override
    public void bindToActivity(Activity activity) {
        // Refreshing is delegated with the same callback that was registered at construction.
        PlayerUtils.refreshSurface(activity, surfaceView, callback);
    }

    public SurfaceHolder getHolder() {
        return surfaceView == null ? null : surfaceView.getHolder();
    }
}
