/*
 * Read-only view of the current-weather reply: every field is private with only a getter, and the
 * three nested classes mirror the nested main, wind and weather objects. No field is checked or
 * given a default, so a field that is never filled stays null, or 0 for the numbers. Callers must
 * allow for an empty or null weather list before taking its first entry.
 */
package com.zenmefen.nacexa.model.beans.OpenWeatherApi;

import java.util.List;

/**
 * The part of the current-weather reply that the weather card shows: place name, temperature,
 * humidity, wind speed and the first weather icon and description.
 */
public class OpenWeather {

    private String name;
    private Main main;
    private Wind wind;
    private List<Weather> weather;

    public String getName() {
        return name;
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

    public static class Main {

        /**
         * temp is a double and humidity an int, so humidity never carries a fraction.
         */
        private double temp;
        private int humidity;

        public double getTemp() {
            return temp;
        }

        public int getHumidity() {
            return humidity;
        }
    }

    public static class Wind {

        private double speed;

        public double getSpeed() {
            return speed;
        }
    }

    public static class Weather {

        private String icon;
        private String description;

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }
    }
}
