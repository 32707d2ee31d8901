package app.photo.video.editor.pipscreenlock.adapters;

import android.view.View;

/**
 * Receives taps on a call-history row; position indexes the list given to the adapter.
 */
public interface ItemCallClickLister {
    /**
     * Only the tapped view and index are passed; the listener looks the call up itself.
     */
    void onCallClick(View view, int position);
}
