package com.galmerio.servicenavigation.api.imagediagnostic;

import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Image diagnostic endpoints. The requests list is scoped by the bearer token. Paths are relative,
 * so they resolve under the base URL's path. Results are wrapped in Response, so an HTTP error
 * status arrives as a successful emission.
 */
public interface ImageDiagnosticAPIInterface {

    @GET("api/image/requests")
    Single<Response<List<ImageDiagnosticStatus>>> getImageDiagnosticStatus();

    @GET("api/image/reports/{id}")
    Single<Response<ImageDiagnosticReport>> getImageDiagnosticReport(@Path("id") String id);
}
