package app.photo.video.editor.pipscreenlock.model;

import java.util.ArrayList;

/**
 * Gson model of the OpenWeatherMap daily forecast reply (/data/2.5/forecast/daily), one entry of
 * "list" per day. Values are Strings; temperatures are in Kelvin.
 */
public class DailyWeatherModels {
    /**
     * Gson fills the fields by their names in the JSON, so renaming a field stops it from being
     * read. cod is the reply status as a string, such as "200".
     */
    private String cod;
    private ArrayList<Data> list;

    public String getCod() {
        return cod;
    }

    public ArrayList<Data> getList() {
        return list;
    }

    /**
     * One forecast day; dt is the day in Unix seconds.
     */
    public static class Data {
        private String dt;
        private Temp temp;
        private ArrayList<SingleWeatherModel.Weather> weather;

        public String getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public ArrayList<SingleWeatherModel.Weather> getWeather() {
            return weather;
        }
    }

    public static class Temp {
        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
