package com.zenmefen.nacexa.interfaces;

import com.zenmefen.nacexa.model.beans.OpenWeatherApi.OpenWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both calls hit the same endpoint. The API key travels as the appid query parameter, not as a
 * header.
 */
public interface RestOpenWeatherApi {
    @GET("data/2.5/weather")
    Call<OpenWeather> getWheatherReportCity(@Query("q") String q, @Query("appid") String api_key);

    @GET("data/2.5/weather")
    Call<OpenWeather> getWheatherReportCoordinates(@Query("lat") String latitude, @Query("lon") String longitude, @Query("appid") String api_key);
}
