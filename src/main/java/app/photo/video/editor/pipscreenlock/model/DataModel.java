/*
 * Pairs a name with an int icon; constructor order is name, icon.
 */
package app.photo.video.editor.pipscreenlock.model;

public class DataModel {
    public int icon;
    public String name;

    public DataModel(String name, int icon) {
        this.icon = icon;
        this.name = name;
    }
}
