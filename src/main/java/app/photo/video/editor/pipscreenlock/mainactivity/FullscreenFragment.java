package app.photo.video.editor.pipscreenlock.mainactivity;

import android.support.v4.app.Fragment;

/**
 * Base of the three lock-screen pages hosted by LockScreenActivity.
 */
public abstract class FullscreenFragment extends Fragment {
}
