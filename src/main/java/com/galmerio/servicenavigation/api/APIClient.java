package com.galmerio.servicenavigation.api;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit API proxies over one static Retrofit and OkHttp client. Every instance shares
 * that state, so the last base URL, token and timeout used for a build apply to all callers.
 */
public class APIClient<T> {

    //Input base URL here
    public static String BASE_URL = "https://api.vendor.example";
    public static final String KCCS_SERVER = "https://api-stg.vendor.example";
    public static final String GCP_SERVER = "http://203.0.113.10";
    public static final String IMAGE_DIAGNOSTIC_SERVER = "https://images.vendor.example";
    public static final String PRODUCTION_SERVER = "https://api.vendor.example";
    /**
     * Static, so the most recent constructor call sets it for every instance. It is read only when
     * a new OkHttp client is built.
     */
    private static int mTimeoutDuration;

    private static  Retrofit retrofit = null;
    private static OkHttpClient okHttpClient = null;
    private static String mBuiltToken = null;
    private static int mBuiltTimeoutDuration;


    public APIClient(int timeoutDuration) {
        mTimeoutDuration = timeoutDuration;
    }

    public APIClient() {
        // Default of 10 seconds, used for both the connect and the read timeout.
        mTimeoutDuration = 10;
    }


    public T getAPIInterfaceInstance(String baseUrl, String token, Class<T> tClass) {

        //Build the retrofit client only when it is missing or the base URL, token or timeout has changed
        if (retrofit == null || !baseUrl.equals(BASE_URL) || !Objects.equals(token, mBuiltToken)
                || mTimeoutDuration != mBuiltTimeoutDuration) {
            mBuiltToken = token;
            mBuiltTimeoutDuration = mTimeoutDuration;
            //Initialize retrofit client with baseURL
            setBaseUrl(baseUrl);
            //Initialize okHttpClient to perform the Retrofit Client
            setOkHttpClient(token);
            //Generate the retrofit object by passing base and okhttp client
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                    .client(okHttpClient)
                    .build();
        }
        // Each call returns a new proxy over the shared client.
        return retrofit.create(tClass);
    }

    /**
     * set Base Url for Retrofit2 communication
     *
     * @param baseUrl
     */
    public static void setBaseUrl(String baseUrl) {
        APIClient.BASE_URL = baseUrl;
        //When the base URL is changing. reset the retrofit client. So that new baseURL used for new client
        resetRetrofitClient();
    }

    /**
     * Reset the retrofit client.
     */
    public static void resetRetrofitClient() {
        retrofit = null;
        okHttpClient = null;
    }

    private static void setOkHttpClient(String token) {
        // Built once per reset, and the token is captured by the interceptor below at that moment.
        if (okHttpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .readTimeout(mTimeoutDuration, TimeUnit.SECONDS)
                    .connectTimeout(mTimeoutDuration, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            //Add the bearer token in the header
                            Request request = chain.request();
                            // header() replaces any Authorization header already on the request.
                            Request.Builder builder = request.newBuilder().header("Authorization", "Bearer " + token);
                            request = builder.build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(interceptor).build();
        }
    }


}
