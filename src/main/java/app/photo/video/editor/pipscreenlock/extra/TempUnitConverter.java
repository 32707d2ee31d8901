package app.photo.video.editor.pipscreenlock.extra;

/**
 * Converts OpenWeatherMap temperatures, which come in Kelvin when no units are requested.
 */
public class TempUnitConverter {

    /**
     * "293.15" gives 20.0. A non-numeric string throws NumberFormatException.
     */
    public static Double convertToCelsius(String kelvin) {
        return Double.parseDouble(kelvin) - 273.15;
    }

    /**
     * "293.15" gives 68.0.
     */
    public static Double convertToFahrenheit(String kelvin) {
        return convertToCelsius(kelvin) * 9 / 5 + 32;
    }
}
