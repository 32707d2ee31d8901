package app.photo.video.editor.pipscreenlock.widgets;

/**
 * Page indicator controller. HomeFragment only declares a field of this type, so it holds nothing.
 */
public class IndicatorController {
}
