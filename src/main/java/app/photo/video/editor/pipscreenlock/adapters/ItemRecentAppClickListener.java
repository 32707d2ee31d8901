package app.photo.video.editor.pipscreenlock.adapters;

import android.view.View;

/**
 * Receives taps on a recent app; position indexes the list given to the adapter.
 */
public interface ItemRecentAppClickListener {
    /**
     * This has the same name as View.OnClickListener.onClick but a different signature, so one
     * class can implement both.
     */
    void onClick(View view, int position);
}
