package app.photo.video.editor.pipscreenlock.model;

/**
 * One outgoing call shown on the lock screen: the contact's cached name and the number dialled.
 */
public class CallHistory {
    /**
     * Both fields are null until their setters are called.
     */
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
