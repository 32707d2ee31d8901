package app.photo.video.editor.pipscreenlock.model;

import java.util.ArrayList;

/**
 * Gson model of the OpenWeatherMap daily forecast reply (/data/2.5/forecast/daily), one entry of
 * "list" per day. Values are Strings; temperatures are in Kelvin.
 */
public class DailyWeatherModels {
    private String cod;
    private ArrayList<Data> list;

    public String getCod() {
        return cod;
    }

    public ArrayList<Data> getList() {
        return list;
    }

    /**
     * One forecast day. dt is the day in Unix seconds, speed the wind in m/s, deg its direction.
     */
    public static class Data {
        private String dt;
        private Temp temp;
        private String pressure;
        private String humidity;
        private ArrayList<Weather> weather;
        private String speed;
        private String deg;

        public String getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public String getPressure() {
            return pressure;
        }

        public String getHumidity() {
            return humidity;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }

        public String getSpeed() {
            return speed;
        }

        public String getDeg() {
            return deg;
        }
    }

    public static class Temp {
        private String day;
        private String min;
        private String max;
        private String night;
        private String eve;
        private String morn;

        public String getDay() {
            return day;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public String getNight() {
            return night;
        }

        public String getEve() {
            return eve;
        }

        public String getMorn() {
            return morn;
        }
    }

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
