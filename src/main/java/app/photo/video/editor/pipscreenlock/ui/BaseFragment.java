package app.photo.video.editor.pipscreenlock.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments shown by the app's own screens.
 */
public class BaseFragment extends Fragment {
}
