package app.photo.video.editor.pipscreenlock.adapters;

import android.view.View;

/**
 * Receives taps on a quick-launch app; position indexes the list given to the adapter.
 */
public interface ItemQuickLanchClick {
    /**
     * Only the tapped view and index are passed; the listener looks the app up itself.
     */
    void onItemQuickLanchClick(View view, int position);
}
