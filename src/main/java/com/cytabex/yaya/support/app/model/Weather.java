/*
 * Holds one weather snapshot, and setCurrentCity is its only setter that notifies bound views.
 * Response wraps the snapshot under the key weatherBo and can round-trip through Gson. parse
 * builds a Response from a JSON string, and toJsonString serializes it back, so text made by
 * toJsonString can be passed to parse.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import com.google.gson.Gson;

public class Weather extends Model {
    private String date;// 时间日期
    private String currentCity;// 查询城市
    private String weather;// 天气
    private String temperature;// 温度
    private String weatherPictrue;// 天气图标url

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Bindable
    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
        notifyPropertyChanged(25);
    }

    @Bindable
    public String getWeather() {
        return weather;
    }

    @Bindable
    public String getTemperature() {
        return temperature;
    }

    @Bindable
    public String getWeatherPictrue() {
        return weatherPictrue;
    }

    public static class Response extends Model {
        private Weather weatherBo;

        public Response(Weather weatherBo) {
            this.weatherBo = weatherBo;
        }

        public Weather getWeatherBo() {
            return weatherBo;
        }

        /**
         * Creates a new Gson on every call. Malformed JSON makes Gson throw JsonSyntaxException,
         * and empty input gives null.
         */
        public static Weather.Response parse(String json) {
            return new Gson().fromJson(json, Weather.Response.class);
        }

        public String toJsonString() {
            return new Gson().toJson(this);
        }
    }
}
