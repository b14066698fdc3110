/*
 * Builds one Retrofit instance at class load, with a Gson converter, the cloud API base URL and a
 * shared OkHttp client using Api.TIME_OUT_HTTP; createService turns a service interface into a
 * proxy whose calls go through that instance.
 */
package com.zenmefen.nacexa.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class to generate requests to cloud
 */
public class ServiceGeneratorRetrofitCloud {

    private static OkHttpClient okHttpClient = CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_HTTP);

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .addConverterFactory(
                            GsonConverterFactory.create());


    private static Retrofit retrofit =
            builder.client(okHttpClient).
                    baseUrl("https://cloud.vendor.example/cloudapi/api/v1/").
                    build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

}
