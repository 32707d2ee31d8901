package app.photo.video.editor.pipscreenlock.adapters;

import android.view.View;

/**
 * Receives taps on a camera photo; position indexes the list given to the adapter.
 */
public interface ItemImageClickListener {
    /**
     * Only the tapped view and index are passed; the listener looks the photo up itself.
     */
    void onImageViewClick(View view, int position);
}
