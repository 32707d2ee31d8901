/*
 * Holds one image record: a numeric id, a Uri, a file path, and a width and height. Every field is
 * public; id, Uri and path also have getters and setters, while width and height have neither and
 * are read directly. The constructor takes id first, then Uri, path, width and height.
 */
package app.photo.video.editor.pipscreenlock.model;

import android.net.Uri;

public class Image {
    public String imagePath;
    public int width;
    public int height;
    public long _id;
    public Uri uri;

    public Image(long id, Uri uri, String imagePath, int width, int height) {
        this._id = id;
        this.uri = uri;
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public Uri getUri() {
        return this.uri;
    }

    public long get_id() {
        return this._id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void set_id(long id) {
        this._id = id;
    }
}
