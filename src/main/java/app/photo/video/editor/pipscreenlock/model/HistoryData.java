/*
 * Bundles three public strings, cityName, cityLat and cityLog; the constructor takes them in that
 * order.
 */
package app.photo.video.editor.pipscreenlock.model;

public class HistoryData {
    public String cityLat;
    public String cityLog;
    public String cityName;

    public HistoryData(String cityName, String cityLat, String cityLog) {
        this.cityName = cityName;
        this.cityLat = cityLat;
        this.cityLog = cityLog;
    }
}
