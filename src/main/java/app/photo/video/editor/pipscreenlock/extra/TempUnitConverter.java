package app.photo.video.editor.pipscreenlock.extra;

import java.math.BigDecimal;

/**
 * Converts OpenWeatherMap temperatures, which come in Kelvin when no units are requested.
 */
public class TempUnitConverter {

    /**
     * "293.15" gives 20.0. The subtraction is done in decimal, so "253.15" gives exactly -20.0 and
     * not -19.99..., which the callers' intValue() would show as -19. A non-numeric string throws
     * NumberFormatException.
     */
    public static Double convertToCelsius(String kelvin) {
        // A null string throws NullPointerException.
        return new BigDecimal(kelvin).subtract(new BigDecimal("273.15")).doubleValue();
    }

    /**
     * "293.15" gives 68.0.
     */
    public static Double convertToFahrenheit(String kelvin) {
        // Computed from the exact Celsius value: "253.15" gives -4.0.
        return convertToCelsius(kelvin) * 9 / 5 + 32;
    }
}
