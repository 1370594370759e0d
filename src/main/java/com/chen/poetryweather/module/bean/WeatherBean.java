/*
 * Holds the weather response as Gson fills it by field name: a return code and a list of results,
 * each with the current weather, temperature, air condition and a list of forecast days. Fields
 * are only read through getters and nothing in these classes sets them, so every value comes from
 * deserialization. Because all three classes are Serializable, the whole tree can be written out
 * and read back as one object.
 */
package com.chen.poetryweather.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 天气接口返回的数据，字段名与JSON一致
 */
public class WeatherBean implements Serializable {
    private String retCode;
    private List<Result> result;

    public String getRetCode() {
        return retCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One entry of result; the tests read entry 0 as the current weather and its forecast list.
     */
    public static class Result implements Serializable {
        private String weather;
        private String temperature;
        private String airCondition;
        private List<Future> future;

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getAirCondition() {
            return airCondition;
        }

        public List<Future> getFuture() {
            return future;
        }

        /**
         * One forecast day; the tests expect the night's weather to be shown for a day whose
         * dayTime is absent.
         */
        public static class Future implements Serializable {
            private String week;
            private String date;
            private String dayTime;
            private String night;
            private String temperature;
            private String wind;

            public String getWeek() {
                return week;
            }

            public String getDate() {
                return date;
            }

            public String getDayTime() {
                return dayTime;
            }

            public String getNight() {
                return night;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getWind() {
                return wind;
            }
        }
    }
}
