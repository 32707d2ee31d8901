package app.photo.video.editor.pipscreenlock.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A posted notification as NLService reports it: the posting app, its title and its text. It is
 * Parcelable so a list of them can travel in a broadcast extra.
 */
public class Notification implements Parcelable {
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel(Parcel parcel) {
            // Reads the strings in the order writeToParcel writes them: packageName, title,
            // ticker. Changing one order without the other swaps the fields silently.
            return new Notification(parcel.readString(), parcel.readString(), parcel.readString());
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
    private String packageName;
    private String title;
    private String ticker;

    public Notification(String packageName, String title, String ticker) {
        this.packageName = packageName;
        this.title = title;
        this.ticker = ticker;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getTicker() {
        return ticker;
    }

    /**
     * 0 because only strings are written and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order CREATOR reads them back.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(title);
        parcel.writeString(ticker);
    }
}
