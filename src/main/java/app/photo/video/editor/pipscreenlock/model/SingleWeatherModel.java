package app.photo.video.editor.pipscreenlock.model;

import java.util.List;

/**
 * Gson model of the OpenWeatherMap current-weather reply (/data/2.5/weather). Every value is kept
 * as a String (Gson reads JSON numbers into String fields), so "cod" is "200" on success.
 */
public class SingleWeatherModel {
    /**
     * Gson fills these by field name, so a field renamed away from its JSON key (such as temp_min)
     * is never filled and stays null. So does any key the reply leaves out.
     */
    private String cod;
    private String name;
    private String dt;
    private Coord coord;
    private Main main;
    private Wind wind;
    /**
     * A JSON array in the reply, read into a list of Weather entries.
     */
    private List<Weather> weather;

    public String getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }

    /**
     * Time of the reading, in Unix seconds.
     */
    public String getDt() {
        return dt;
    }

    public Coord getCoord() {
        return coord;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    /**
     * Latitude and longitude in decimal degrees, kept as text.
     */
    public static class Coord {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }

    /**
     * Temperatures are in Kelvin, pressure in hPa, humidity in percent.
     */
    public static class Main {
        private String temp;
        private String temp_min;
        private String temp_max;
        private String pressure;
        private String humidity;

        /**
         * Kelvin text; subtract 273.15 for Celsius, so "293.15" is 20 °C.
         */
        public String getTemp() {
            return temp;
        }

        public String getTemp_min() {
            return temp_min;
        }

        public String getTemp_max() {
            return temp_max;
        }

        public String getPressure() {
            return pressure;
        }

        public String getHumidity() {
            return humidity;
        }
    }

    /**
     * Speed in m/s, direction in degrees.
     */
    public static class Wind {
        private String speed;
        private String deg;

        public String getSpeed() {
            return speed;
        }

        public String getDeg() {
            return deg;
        }
    }

    /**
     * icon is a code such as "10n", used to pick the lg_ drawable.
     */
    public static class Weather {
        private String description;
        private String icon;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}
