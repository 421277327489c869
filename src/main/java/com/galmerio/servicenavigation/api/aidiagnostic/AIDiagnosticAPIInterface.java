/*
 * Declares the Retrofit endpoints for per-device diagnostic data, each a POST whose path carries
 * the device serial number. APIClient.getAPIInterfaceInstance builds the implementation, so every
 * call gets its bearer-token header, Gson conversion and synchronous RxJava 3 adapter, which means
 * a request runs on whichever thread subscribes to the Single. Bodies, where declared, are
 * serialized by Gson, and methods without @Body send an empty POST body.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.json.aidiagnostic.CBMHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBMList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Cassettes;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Enhancements;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Environment;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCalls;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCallsHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Firmwares;
import com.galmerio.servicenavigation.model.json.aidiagnostic.JamListHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Jams;
import com.galmerio.servicenavigation.model.json.aidiagnostic.MK;
import com.galmerio.servicenavigation.model.json.aidiagnostic.PeriodRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.PrintVolume;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Supply;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every return type wraps retrofit2.Response inside Single, so an HTTP error status arrives as a
 * normal emission whose code() is non-2xx and whose body() is null; only network or conversion
 * failures reach onError. Callers must check isSuccessful() before reading the body.
 */
public interface AIDiagnosticAPIInterface {

    /**
     * Paths start with "/", so Retrofit resolves them against the host root of the base URL and
     * drops any path segment the base URL carries. The serial number is URL-encoded into the
     * {serial_number} slot, and a null value makes Retrofit throw IllegalArgumentException when
     * the call is built.
     */
    @POST("/api/kdc/{serial_number}/summary")
    Single<Response<DeviceStatusSummary>> deviceSummary(@Path("serial_number") String serialNumber);

    @POST("/api/kdc/{serial_number}/error_calls")
    Single<Response<ErrorCalls>> listErrorCalls(@Path("serial_number") String serialNumber);

    /**
     * Error-call history and jam history share the ErrorHistoryRequest body type, so a change to
     * that class alters both requests.
     */
    @POST("/api/kdc/{serial_number}/error_calls/history")
    Single<Response<ErrorCallsHistory>> listErrorCallHistory(@Path("serial_number") String serialNumber, @Body ErrorHistoryRequest errorHistoryRequest);

    @POST("/api/kdc/{serial_number}/jams")
    Single<Response<Jams>> listJams(@Path("serial_number") String serialNumber);

    @POST("/api/kdc/{serial_number}/jams/history")
    Single<Response<JamListHistory>> listJamHistory(@Path("serial_number") String serialNumber, @Body ErrorHistoryRequest errorHistoryRequest);

    @POST("/api/kdc/{serial_number}/cassettes")
    Single<Response<Cassettes>> listCassettes(@Path("serial_number") String serialNumber);

    @POST("/api/kdc/{serial_number}/cbm/history")
    Single<Response<CBMList>> listCBMHistory(@Path("serial_number") String serialNumber, @Body CBMHistoryRequest cbmHistoryRequest);

    @POST("/api/kdc/{serial_number}/mk")
    Single<Response<MK>> listMK(@Path("serial_number") String serialNumber);

    @POST("/api/kdc/{serial_number}/units")
    Single<Response<CurrentUnits>> unitInfo(@Path("serial_number") String serialNumber, @Body UnitInfoRequest unitInfoRequest);

    @POST("/api/kdc/{serial_number}/units/history")
    Single<Response<Units>> unitInfoHistory(@Path("serial_number") String serialNumber, @Body UnitHistoryRequest unitHistoryRequest);

    @POST("/api/kdc/{serial_number}/units/names")
    Single<Response<UnitInfoList>> unitInfoList(@Path("serial_number") String serialNumber);

    @POST("/api/kdc/{serial_number}/enhancements")
    Single<Response<Enhancements>> listEnhancements (@Path("serial_number") String serialNumber);

    @POST("/api/kdc/{serial_number}/firmware")
    Single<Response<Firmwares>> listFirmwares (@Path("serial_number") String serialNumber);

    /**
     * The three history endpoints from here down share PeriodRequest as their body, so one period
     * object can be reused for the print volume, toner and environment queries.
     */
    @POST("/api/kdc/{serial_number}/print_volume/history")
    Single<Response<PrintVolume>> getPrintVolume (@Path("serial_number") String serialNumber, @Body PeriodRequest periodRequest);

    @POST("/api/kdc/{serial_number}/toners/history")
    Single<Response<Supply>> getConsumableHistory (@Path("serial_number") String serialNumber, @Body PeriodRequest periodRequest);

    @POST("/api/kdc/{serial_number}/environments/history")
    Single<Response<Environment>> getEnvironments (@Path("serial_number") String serialNumber, @Body PeriodRequest periodRequest);

}
