/*
 * Pairs a name string with an int bg, set by the constructor.
 */
package app.photo.video.editor.pipscreenlock.model;

public class BackgroundModel {
    public int bg;
    public String bgname;

    public BackgroundModel(String bgname, int bg) {
        this.bg = bg;
        this.bgname = bgname;
    }
}
