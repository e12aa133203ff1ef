package app.player.surface;

import android.app.Activity;
import android.view.View;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

/**
 * Base class for binding media surface
 */
public abstract class SurfaceAdapter {

    /**
     * Refresh the media surface view for the given activity
     * @param activity - activity to bind on
     */
    public abstract void bindToActivity(Activity activity);

    /**
     * Attach player to media surface view
     * @param player - player to attach
     */
    public abstract void attachPlayer(final IMediaPlayer player);

    /**
     * Get the media surface view
     * @return  - media surface view
     */
    public abstract View getView();

    /**
     * Release binding to the media surface view
     */
    public abstract void release();
}
