/*
 * Two Retrofit queries on the same data/2.5/weather path, one by city string and one by latitude
 * and longitude, both sending the key as appid.
 */
package com.zenmefen.nacexa.interfaces;

import com.zenmefen.nacexa.model.beans.OpenWeatherApi.OpenWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RestOpenWeatherApi {
    @GET("data/2.5/weather")
    Call<OpenWeather> getWeatherReportCity(@Query("q") String q, @Query("appid") String apiKey);

    @GET("data/2.5/weather")
    Call<OpenWeather> getWeatherReportCoordinates(@Query("lat") String latitude, @Query("lon") String longitude, @Query("appid") String apiKey);
}
