/*
 * Wraps the AI diagnostic REST interface for one device serial number: each request method checks
 * the network, starts one Retrofit call on the io scheduler and delivers the result on the Android
 * main thread through the listener passed in. Successful bodies are cleaned before delivery:
 * numeric strings are parsed and out-of-range points dropped, server dates are rewritten in the
 * mobile pattern, and firmware and enhancement keys are looked up in Realm for display names.
 * Every subscription is held in one CompositeDisposable, and the retryTrigger flag shared by all
 * requests lets onError choose between a time-out callback and a generic 500 failure. A 401 status
 * leads to onStatusExitScreen in every handler, and disposeCompositeDisposable cancels pending
 * work and closes Realm.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.api.APIClient;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.ServerAddress;
import com.galmerio.servicenavigation.model.DeviceInfoItem;
import com.galmerio.servicenavigation.model.Enhancement;
import com.galmerio.servicenavigation.model.ErrorCallItem;
import com.galmerio.servicenavigation.model.JamDataItem;
import com.galmerio.servicenavigation.model.MaintenanceDataItem;
import com.galmerio.servicenavigation.model.PrintVolumeItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBM;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBMHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBMList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Cassettes;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnit;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Enhancements;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Environment;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCallHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCalls;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCallsHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Firmware;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Firmwares;
import com.galmerio.servicenavigation.model.json.aidiagnostic.FloatData;
import com.galmerio.servicenavigation.model.json.aidiagnostic.IntData;
import com.galmerio.servicenavigation.model.json.aidiagnostic.JamHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.JamListHistory;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Jams;
import com.galmerio.servicenavigation.model.json.aidiagnostic.MK;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Maintenance;
import com.galmerio.servicenavigation.model.json.aidiagnostic.PeriodRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.PrintVolume;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Supply;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Toner;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Unit;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;
import com.galmerio.servicenavigation.model.realm.DiagnosticEnhancementsModel;
import com.galmerio.servicenavigation.model.realm.DiagnosticFirmwareModel;
import com.galmerio.servicenavigation.utils.RealmUtils;
import com.galmerio.servicenavigation.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Response;

public class AIDiagnosticAPIController {
    /**
     * Display pattern for dates; setJamHistoryList, setErrorCallHistoryList and
     * setPrintVolumeItems rewrite server dates into it.
     */
    public static final String MOBILE_DATE_FORMAT = "yyyy/MM/dd";
    /**
     * Pattern used to parse the server's history dates; a date that does not match it becomes an
     * empty string in the converted items rather than dropping the point.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Reported by getSummary through onDeviceSummaryFailed when a 200 response has no body or an
     * empty model name, so listeners can tell it apart from real HTTP status codes.
     */
    public static final int ERROR_SERIAL_NOT_FOUND = 1001;
    public static final int HTTP_OVER_SIZE = 416;

    /**
     * Holds every subscription started by this controller; it is final and never replaced, and
     * only disposeCompositeDisposable clears it.
     */
    private final CompositeDisposable mCompositeDisposables = new CompositeDisposable();
    private final AIDiagnosticAPIInterface mAIDiagnosticApiInterface;

    /**
     * Used for the network check and for string resource lookups inside the response handlers.
     */
    private Context mContext;

    /**
     * One flag serves every request in flight: the retry predicates set it when a call fails, most
     * request methods clear it before subscribing, and onError reads it to pick
     * onShowTimeOutSession over a 500 failure.
     */
    private boolean retryTrigger;

    /**
     * Default Realm used to map firmware and enhancement keys to display names; it is set to null
     * when closed, and the firmware and enhancement handlers reopen it on demand.
     */
    private Realm mRealm;

    public AIDiagnosticAPIController(Context context) {
        mContext = context;

        // The token is read once, when the controller is built; an empty string is passed when
        // none is stored.
        SharedPreferences prefs = context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        // The interface instance is built once here and reused by every request method; the stored
        // token goes to APIClient together with the server address.
        mAIDiagnosticApiInterface = new APIClient<AIDiagnosticAPIInterface>(20).
                getAPIInterfaceInstance(ServerAddress.of("https://ai-diagnostic.example"),
                        prefs.getString(Defines.PREFS_KDC_AUTH_TOKEN, ""), AIDiagnosticAPIInterface.class);
        // Opened eagerly; the handlers that query it run on the main thread because every chain
        // observes results there.
        mRealm = Realm.getDefaultInstance();
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * clear() disposes every pending request so its callbacks no longer fire. Unlike dispose(),
     * the composite stays usable for later requests. The Realm instance is closed as well and is
     * opened again by the next query that needs it.
     */
    public void disposeCompositeDisposable() {
        if (mCompositeDisposables != null) mCompositeDisposables.clear();
        if (mRealm != null) {
            mRealm.close();
            // Nulling the field is what lets getDeviceFirmwares and getDeviceEnhancements notice
            // the closed instance and open a fresh one.
            mRealm = null;
        }
    }

    /**
     * Fetches the device status summary. Without a network connection it reports 500 synchronously
     * on the calling thread and starts no request.
     */
    public void getSummary(String serialNumber, OnDeviceSummaryResponse onRequestSummary) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onRequestSummary.onDeviceSummaryFailed(500);
            return;
        }
        // Cleared before subscribing so a flag left by an earlier failed request does not turn
        // this request's error into a time-out.
        retryTrigger = false;

        // subscribeOn runs the call on the io scheduler and observeOn moves both callbacks to the
        // main thread; the disposable from subscribeWith is added to the composite so clear() can
        // cancel it.
        mCompositeDisposables.add(mAIDiagnosticApiInterface.deviceSummary(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<DeviceStatusSummary>>() {
                    @Override
                    public void onSuccess(Response<DeviceStatusSummary> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            DeviceStatusSummary summary = response.body();
                            // A 200 reply still counts as a failure when the body is missing or
                            // the model name is empty; that case is reported with
                            // ERROR_SERIAL_NOT_FOUND instead of a status code.
                            if (summary != null && !summary.getModelName().isEmpty())
                                onRequestSummary.onDeviceSummary(summary);
                            else
                                onRequestSummary.onDeviceSummaryFailed(ERROR_SERIAL_NOT_FOUND);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onRequestSummary.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            // Any other status, for example 404 or 503, is passed to the listener
                            // unchanged.
                            onRequestSummary.onDeviceSummaryFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The retry predicate runs on the first error and sets the flag before
                        // this callback runs, so an error here normally ends in the time-out
                        // callback; the 500 branch is taken only when the flag is clear.
                        if (retryTrigger) {
                            onRequestSummary.onShowTimeOutSession();
                        } else {
                            onRequestSummary.onDeviceSummaryFailed(500);
                        }
                    }
                }));
    }

    /**
     * Fetches the raw unit list and hands the body to the listener as it is, possibly null. This
     * chain has no retry operator, so it never sets retryTrigger and every error is reported as
     * 500.
     */
    public void getUnitInfoList(String serialNumber, OnUnitInfoResponse onRequestUnitInfoResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onRequestUnitInfoResponse.onUnitInfoFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.unitInfoList(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response<UnitInfoList>>() {
                    @Override
                    public void onSuccess(Response<UnitInfoList> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            onRequestUnitInfoResponse.onUnitInfoList(response.body());
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onRequestUnitInfoResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onRequestUnitInfoResponse.onUnitInfoFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestUnitInfoResponse.onUnitInfoFailed(500);
                    }
                }));
    }

    /**
     * Fetches current unit states and rebuilds them into a new CurrentUnits whose list puts the
     * colour units first, in black, yellow, magenta, cyan order, with each status string converted
     * to an integer statusValue.
     */
    public void getUnitInfo(String serialNumber, UnitInfoRequest unitInfoRequest, OnUnitInfoResponse onUnitInfoResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onUnitInfoResponse.onUnitInfoFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.unitInfo(serialNumber, unitInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<CurrentUnits>>() {
                    @Override
                    public void onSuccess(Response<CurrentUnits> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            CurrentUnits currentUnits = new CurrentUnits();
                            ArrayList<CurrentUnit> units = new ArrayList<>();

                            setCurrentUnitList(units, response.body());

                            currentUnits.setCurrentUnits(units);
                            onUnitInfoResponse.onUnitInfo(currentUnits);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onUnitInfoResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onUnitInfoResponse.onUnitInfoFailed(response.code());
                        }
                    }

                    private void setCurrentUnitList(ArrayList<CurrentUnit> units, CurrentUnits currentUnits) {
                        // Slots 0 to 3 are for black, yellow, magenta and cyan in that order, and
                        // the other units follow in server order. Each colour name is replaced by
                        // its localized unit label before insertion.
                        String[] slotColors = {"black", "yellow", "magenta", "cyan"};
                        int[] slotLabels = {R.string.UNIT_K, R.string.UNIT_Y, R.string.UNIT_M, R.string.UNIT_C};
                        // The same unit objects are relabelled and moved into units, so once a
                        // unit is placed its colour field holds the localized label, not the
                        // server colour.
                        List<CurrentUnit> unitList = Objects.requireNonNull(currentUnits).getCurrentUnits();
                        // Slots drive the outer loop, so order follows the slots rather than the
                        // server: server order cyan, black, drum gives black, then cyan, then drum
                        // from the second loop. Two units with the same colour are both placed, in
                        // server order.
                        for (int slot = 0; slot < slotColors.length; slot++) {
                            for (CurrentUnit unit : unitList) {
                                if (unit.getColor().equalsIgnoreCase(slotColors[slot])) {
                                    unit.setColor(mContext.getString(slotLabels[slot]));
                                    units.add(unit);
                                }
                            }
                        }
                        // Every unit gets its statusValue here, including the colour units already
                        // placed; units already in the list are skipped by the contains check, so
                        // they are not appended a second time.
                        for (CurrentUnit unitData : unitList) {
                            setStatusValue(unitData, -1);
                            if (!units.contains(unitData)) units.add(unitData);
                        }
                    }

                    // Parses the status as a float and truncates it: "37.8" gives 37, "120" gives
                    // -1 through getMaxDefaultValue, and "-5" stays -5. On a parse failure the
                    // incoming statusValue is kept and written back (setCurrentUnitList passes -1).
                    private int setStatusValue(CurrentUnit currentUnit, int statusValue) {
                        try {
                            int status = (int) Float.parseFloat(currentUnit.getStatus());
                            statusValue = getMaxDefaultValue(status);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        currentUnit.setStatusValue(statusValue);
                        return statusValue;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onUnitInfoResponse.onShowTimeOutSession();
                        } else {
                            onUnitInfoResponse.onUnitInfoFailed(500);
                        }
                    }
                }));
    }

    /**
     * Fetches per-unit history and replaces the unit list with only the units that still have at
     * least one usable point after filtering.
     */
    public void getUnitInfoHistory(String serialNumber, UnitHistoryRequest unitHistoryRequest, OnUnitInfoResponse onUnitInfoResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onUnitInfoResponse.onUnitInfoFailed(500);
            return;
        }

        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.unitInfoHistory(serialNumber, unitHistoryRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Units>>() {
                    @Override
                    public void onSuccess(Response<Units> response) {
                        // The body is required on this path; the delivered list may end up empty
                        // when no unit has a point in range.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Units units = response.body();
                            List<Unit> unitList = new ArrayList<>();
                            // Surviving units keep server order, because the helper appends each
                            // unit only when something remains.
                            for (Unit unit : Objects.requireNonNull(units).getUnitList()) {
                                setUnitHistoryDataList(unitList, unit);
                            }
                            units.setUnitList(unitList);
                            onUnitInfoResponse.onUnitInfoHistory(units);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onUnitInfoResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onUnitInfoResponse.onUnitInfoFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onUnitInfoResponse.onShowTimeOutSession();
                        } else {
                            onUnitInfoResponse.onUnitInfoFailed(500);
                        }
                    }
                }));
    }

    /**
     * Keeps history points whose value parses as a float from 0 to 100 inclusive and stores the
     * truncated integer in intValue: 42.9 gives 42, 100 gives 100, while 100.5 and -0.1 are
     * dropped and non-numeric text is dropped after logging.
     */
    private void setUnitHistoryDataList(List<Unit> unitList, Unit unit) {
        List<FloatData> datalist = new ArrayList<>();
        for (FloatData floatData : unit.getHistory().getDataList()) {
            try {
                float value = Float.parseFloat(floatData.getValue());
                if (value < 0 || value > 100) {
                    /* do nothing */
                } else {
                    floatData.setIntValue((int) value);
                    datalist.add(floatData);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A unit whose points were all dropped is left out of unitList entirely, and its history
        // list is not replaced.
        if (datalist.size() == 0) {
             /* do nothing */
        } else {
            unit.getHistory().setDataList(datalist);
            unitList.add(unit);
        }
    }

    /**
     * Lists firmware versions, labelling each target system with the name stored in Realm; entries
     * without a matching Realm record are left out. The result list is created per call and
     * captured by the handler.
     */
    public void getDeviceFirmwares(String serialNumber, OnDeviceInfoResponse onDeviceInfo) {
        ArrayList<DeviceInfoItem> deviceFirmwares = new ArrayList<DeviceInfoItem>();
        if (!Utils.isNetworkAvailable(getmContext())) {
            onDeviceInfo.onDeviceInfoResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listFirmwares(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Firmwares>>() {
                    @Override
                    public void onSuccess(Response<Firmwares> response) {
                        // On 200 the listener always receives a list, empty when the body is null
                        // or nothing matched in Realm.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (response.body() != null) {
                                // Realm may have been closed and nulled by
                                // disposeCompositeDisposable since construction, so it is reopened
                                // here before querying.
                                if (mRealm == null) mRealm = Realm.getDefaultInstance();
                                ArrayList<Firmware> firmwares = response.body().getFirmwares();
                                for (Firmware firmware : firmwares) {
                                    // findFirst returns null when no record has this item key, and
                                    // such firmware is skipped below.
                                    DiagnosticFirmwareModel model = mRealm.where(DiagnosticFirmwareModel.class)
                                            .equalTo("item", firmware.getTargetSystem())
                                            .findFirst();
                                    if (model != null) {
                                        DeviceInfoItem item = new DeviceInfoItem(model.getName(), firmware.getVersion());
                                        // Reordering happens only when the response holds more
                                        // than two entries, counting ones with no Realm match.
                                        // Example with server order A, ENGINE, Controller, B: A
                                        // gives [A], ENGINE finds no Controller at 0 and goes
                                        // first [ENGINE, A], Controller goes to 0 [Controller,
                                        // ENGINE, A], and B appends. With two or fewer entries
                                        // server order is kept.
                                        if (firmwares.size() > 2) {
                                            // move controller and engine to first position.
                                            // controller should be listed before engine
                                            if (item.getLabel().equalsIgnoreCase("Controller")) {
                                                deviceFirmwares.add(0, item);
                                            } else if (item.getLabel().equalsIgnoreCase("ENGINE")) {
                                                // ENGINE goes right after a Controller already at
                                                // position 0, and to position 0 otherwise, so a
                                                // later Controller still lands directly before it.
                                                deviceFirmwares.add(!deviceFirmwares.isEmpty() && deviceFirmwares.get(0).getLabel().equalsIgnoreCase("Controller") ? 1 : 0, item);
                                            } else {
                                                deviceFirmwares.add(item);
                                            }
                                        } else {
                                            deviceFirmwares.add(item);
                                        }
                                    }
                                }
                            }
                            // Unlike getDeviceEnhancements, no empty-data message follows an empty
                            // firmware list.
                            onDeviceInfo.onFirmwares(deviceFirmwares);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onDeviceInfo.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onDeviceInfo.onDeviceInfoResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onDeviceInfo.onShowTimeOutSession();
                        } else {
                            onDeviceInfo.onDeviceInfoResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Lists enhancement names and states: the Realm record's name is resolved to display text
     * through RealmUtils.getStringByIdName, and the status text comes from the string id
     * Enhancement chooses from the status and name.
     */
    public void getDeviceEnhancements(String serialNumber, OnDeviceInfoResponse onDeviceInfo) {
        ArrayList<DeviceInfoItem> deviceEnhancements = new ArrayList<DeviceInfoItem>();
        if (!Utils.isNetworkAvailable(getmContext())) {
            onDeviceInfo.onDeviceInfoResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listEnhancements(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Enhancements>>() {
                    @Override
                    public void onSuccess(Response<Enhancements> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // Reopened before the body check whenever disposeCompositeDisposable
                            // has closed it.
                            if (mRealm == null) mRealm = Realm.getDefaultInstance();
                            if (response.body() != null) {
                                for (Enhancement enhancement : response.body().getEnhancements()) {
                                    DiagnosticEnhancementsModel model = mRealm.where(DiagnosticEnhancementsModel.class)
                                            .equalTo("item", enhancement.getName())
                                            .findFirst();
                                    if (model != null) {
                                        String name = RealmUtils.getStringByIdName(mContext, model.getName());
                                        String status = getmContext().getString(Enhancement.getEnhancementStringId(enhancement.getStatus(), enhancement.getName()));
                                        DeviceInfoItem item = new DeviceInfoItem(name, status);
                                        deviceEnhancements.add(item);
                                    }
                                }
                            }
                            // The list is delivered first even when empty, and onShowMessage
                            // follows only for the empty case, so listeners get both callbacks in
                            // that order.
                            onDeviceInfo.onEnhancements(deviceEnhancements);

                            if (deviceEnhancements.isEmpty())
                                onDeviceInfo.onShowMessage(R.string.empty_ai_diagnostic_data);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onDeviceInfo.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onDeviceInfo.onDeviceInfoResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onDeviceInfo.onShowTimeOutSession();
                        } else {
                            onDeviceInfo.onDeviceInfoResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Fetches the current jam list and passes the body through unchanged, possibly null.
     */
    public void getListJams(String serialNumber, OnErrorResponse onErrorResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onErrorResponse.onErrorResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listJams(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Jams>>() {
                    @Override
                    public void onSuccess(Response<Jams> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            onErrorResponse.onListJams(response.body());
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onErrorResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onErrorResponse.onErrorResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onErrorResponse.onShowTimeOutSession();
                        } else {
                            onErrorResponse.onErrorResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Fetches jam history for the given ErrorHistoryRequest and converts it into JamDataItem rows
     * of display date and count.
     */
    public void getListJamHistory(String serialNumber, ErrorHistoryRequest errorHistoryRequest, OnErrorResponse onErrorResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onErrorResponse.onErrorResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listJamHistory(serialNumber, errorHistoryRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<JamListHistory>>() {
                    @Override
                    public void onSuccess(Response<JamListHistory> response) {
                        JamListHistory jamListHistory = response.body();
                        ArrayList<JamDataItem> jamDataItems = new ArrayList<>();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // A missing body or empty history still leads to onListJamHistory,
                            // with an empty list.
                            if (jamListHistory != null && jamListHistory.getJamHistoryArrayList().size() != 0) {
                                setJamHistoryList(jamListHistory, jamDataItems);
                            }
                            onErrorResponse.onListJamHistory(jamDataItems);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onErrorResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onErrorResponse.onErrorResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onErrorResponse.onShowTimeOutSession();
                        } else {
                            onErrorResponse.onErrorResponseFailed(500);
                        }
                    }
                }));
    }

    private void setJamHistoryList(JamListHistory jamListHistory, ArrayList<JamDataItem> jamDataItems) {
        // Only the first history entry is converted; any further entries in the response are
        // ignored.
        List<IntData> intData = jamListHistory.getJamHistoryArrayList().get(0).getHistory().getDataList();

        for (IntData data : intData) {
            String value;
            String date;
            // Both formatters use Locale.ENGLISH so the patterns are applied the same way whatever
            // the device locale; they are rebuilt for each point.
            SimpleDateFormat dateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            SimpleDateFormat newDateFormat = new SimpleDateFormat(MOBILE_DATE_FORMAT, Locale.ENGLISH);

            try {
                // Only the layout changes: a year-month-day date with dashes comes out with
                // slashes. A date that fails to parse becomes an empty string and the point is
                // still kept.
                date = newDateFormat.format(dateFormat.parse(data.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                date = "";
            }

            // isDigitsOnly rejects signs and decimals, so -3 and 2.5 become 0 and an empty value
            // becomes 0, while 17 stays 17.
            if (!TextUtils.isEmpty(data.getValue()) && TextUtils.isDigitsOnly(data.getValue())) {
                value = String.valueOf(getDefaultValue(data));
            } else {
                value = "0";
            }
            // value always holds a plain non-negative integer string here, so the parse back to
            // int only rebuilds the number for the item.
            JamDataItem jamDataItem = new JamDataItem(date, Integer.parseInt(value));

            jamDataItems.add(jamDataItem);
        }
    }

    /**
     * Fetches CBM history and delivers only the first CBM, with its average and current series
     * reduced to non-negative points. A 200 reply without data yields a new empty CBM instead of a
     * failure.
     */
    public void getListCBMHistory(String serialNumber, CBMHistoryRequest cbmHistoryRequest, OnErrorResponse onErrorResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onErrorResponse.onErrorResponseFailed(500);
            return;
        }

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listCBMHistory(serialNumber, cbmHistoryRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<CBMList>>() {
                    @Override
                    public void onSuccess(Response<CBMList> response) {
                        CBMList cbmList = response.body();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (cbmList != null && cbmList.getCbms().size() != 0) {
                                CBM cbm = cbmList.getCbms().get(0);

                                List<FloatData> intDataList = cbm.getAverage().getHistory().getDataList();

                                // The average series is filtered and written back first, then the
                                // current series is filtered the same way; both lists are replaced
                                // on the same CBM object that is delivered.
                                List<FloatData> newAverageIntDataList = setDataListMin(intDataList);

                                cbm.getAverage().getHistory().setDataList(newAverageIntDataList);

                                newAverageIntDataList = setDataListMin(cbm.getCurrent().getHistory().getDataList());
                                cbm.getCurrent().getHistory().setDataList(newAverageIntDataList);

                                onErrorResponse.onListCBMHistory(cbm);
                            } else {
                                onErrorResponse.onListCBMHistory(new CBM());
                            }
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onErrorResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onErrorResponse.onErrorResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onErrorResponse.onShowTimeOutSession();
                        } else {
                            onErrorResponse.onErrorResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Keeps points whose value parses as a float of 0 or more, with no upper limit, and stores the
     * truncated value: 12.9 gives 12, 250 gives 250, -0.5 is dropped. Unparseable values are
     * dropped after logging; kept points stay in order and are the same objects.
     */
    private List<FloatData> setDataListMin(List<FloatData> intDataList) {
        List<FloatData> newIntDataList = new ArrayList<>();
        for (FloatData data : intDataList) {
            try {
                float value = Float.parseFloat(data.getValue());

                if (value < 0) {
                    //do nothing
                } else {
                    data.setIntValue((int) value);
                    newIntDataList.add(data);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return newIntDataList;
    }

    /**
     * Fetches the current error-call list and passes the body through unchanged, possibly null.
     */
    public void getListErrorCalls(String serialNumber, OnErrorResponse onErrorResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onErrorResponse.onErrorResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listErrorCalls(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<ErrorCalls>>() {
                    @Override
                    public void onSuccess(Response<ErrorCalls> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            onErrorResponse.onListErrorCalls(response.body());
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onErrorResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onErrorResponse.onErrorResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onErrorResponse.onShowTimeOutSession();
                        } else {
                            onErrorResponse.onErrorResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Fetches error-call history and converts it into ErrorCallItem rows the same way
     * getListJamHistory converts jams.
     */
    public void getListErrorCallHistory(String serialNumber, ErrorHistoryRequest errorHistoryRequest, OnErrorResponse onErrorResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onErrorResponse.onErrorResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listErrorCallHistory(serialNumber, errorHistoryRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<ErrorCallsHistory>>() {
                    @Override
                    public void onSuccess(Response<ErrorCallsHistory> response) {
                        ErrorCallsHistory errorCallsHistory = response.body();
                        ArrayList<ErrorCallItem> errorCallItemList = new ArrayList<>();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // A missing body or empty list still leads to onListErrorCallHistory,
                            // with an empty list.
                            if (errorCallsHistory != null && errorCallsHistory.getErrorCalls().size() != 0) {
                                setErrorCallHistoryList(errorCallsHistory, errorCallItemList);
                            }
                            onErrorResponse.onListErrorCallHistory(errorCallItemList);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onErrorResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onErrorResponse.onErrorResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onErrorResponse.onShowTimeOutSession();
                        } else {
                            onErrorResponse.onErrorResponseFailed(500);
                        }
                    }
                }));
    }

    private void setErrorCallHistoryList(ErrorCallsHistory errorCallsHistory, ArrayList<ErrorCallItem> errorCallItemList) {
        // Only the first error-call entry is read; dates and values are converted exactly as in
        // setJamHistoryList.
        List<IntData> intData = errorCallsHistory.getErrorCalls().get(0).getHistory().getDataList();

        for (IntData data : intData) {
            String value;
            String date;
            SimpleDateFormat dateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            SimpleDateFormat newDateFormat = new SimpleDateFormat(MOBILE_DATE_FORMAT, Locale.ENGLISH);

            try {
                date = newDateFormat.format(dateFormat.parse(data.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                date = "";
            }

            // Example: 8 gives 8, while an empty value, -2 and 4.5 all give 0.
            if (!TextUtils.isEmpty(data.getValue()) && TextUtils.isDigitsOnly(data.getValue())) {
                value = String.valueOf(getDefaultValue(data));
            } else {
                value = "0";
            }
            ErrorCallItem errorCallItem = new ErrorCallItem(date, Integer.parseInt(value));

            errorCallItemList.add(errorCallItem);
        }
    }

    /**
     * Fetches toner history for a PeriodRequest, filters each toner's points in place and delivers
     * that same Supply object.
     */
    public void getConsumableHistory(String serialNumber, PeriodRequest periodRequest, OnConsumableResponse onConsumableResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onConsumableResponse.onConsumableResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.getConsumableHistory(serialNumber, periodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Supply>>() {
                    @Override
                    public void onSuccess(Response<Supply> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Supply supply = response.body();

                            // Runs before delivery and replaces every toner's history list, so the
                            // listener never sees the unfiltered points; the body must be present
                            // here.
                            setConsumableDataList(supply);

                            onConsumableResponse.onConsumableHistory(supply);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onConsumableResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onConsumableResponse.onConsumableResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onConsumableResponse.onShowTimeOutSession();
                        } else {
                            onConsumableResponse.onConsumableResponseFailed(500);
                        }
                    }
                }));
    }

    // remove invalid data from List (value is non numeric or value < 0 and > 100)
    private void setConsumableDataList(Supply supply) {
        // index follows the position of tonerData in the same list, so the write-back at the end
        // of each pass lands on the toner just filtered.
        int index = 0;
        for (Toner tonerData : Objects.requireNonNull(supply).getTonerList()) {
            {
                List<IntData> dataList = tonerData.getHistory().getDataList();
                List<IntData> newDataList = new ArrayList<>();
                for (IntData data : dataList) {
                    // Only digit strings pass, so signs and decimals drop the point: 85 is kept,
                    // -5 and 85.5 are dropped, and 150 passes this check but fails the range test
                    // below. Kept points keep their string value; no intValue is set here.
                    if (!TextUtils.isEmpty(data.getValue()) && TextUtils.isDigitsOnly(data.getValue())) {
                        int intValue = Integer.parseInt(data.getValue());
                        if (intValue > 100 || intValue < 0) {
                            /* do nothing */
                        } else {
                            newDataList.add(data);
                        }
                    }
                }
                supply.getTonerList().get(index).getHistory().setDataList(newDataList);
            }
            index++;
        }
    }

    /**
     * Fetches maintenance kit statuses, turns them into MaintenanceDataItem rows, delivers the
     * list even when empty, and then shows the empty-data message if nothing was listed.
     */
    public void getMaintenanceMK(String serialNumber, OnMaintenanceResponse onMaintenanceResponse) {
        ArrayList<MaintenanceDataItem> mkList = new ArrayList<>();

        if (!Utils.isNetworkAvailable(getmContext())) {
            onMaintenanceResponse.onMaintenanceResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listMK(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<MK>>() {
                    @Override
                    public void onSuccess(Response<MK> response) {
                        // On 200 a null body skips conversion, so the listener gets an empty list
                        // followed by the empty-data message.
                        MK mk = response.body();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (mk != null) {
                                setMKList(mk, mkList);
                            }
                            onMaintenanceResponse.onMK(mkList);

                            if (mkList.isEmpty())
                                onMaintenanceResponse.onShowMessage(R.string.empty_ai_diagnostic_data);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onMaintenanceResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onMaintenanceResponse.onMaintenanceResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onMaintenanceResponse.onShowTimeOutSession();
                        } else {
                            onMaintenanceResponse.onMaintenanceResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Each entry becomes one row named by MK.getMKValue. An empty status sets isReplaceMsg with
     * value -1; a digit-only status becomes its integer, or -1 above 100; any other status, such
     * as 75.5 or -3, stays -1 with isReplaceMsg false. Example: 40 gives 40, 120 gives -1.
     */
    private void setMKList(MK mk, ArrayList<MaintenanceDataItem> mkList) {
        for (Maintenance maintenanceData : mk.getMk()) {
            String name = MK.getMKValue(maintenanceData.getName(), mContext);
            boolean isReplaceMsg = false;
            int value = -1;

            if (maintenanceData.getStatus().isEmpty()) {
                isReplaceMsg = true;
            } else {
                if (TextUtils.isDigitsOnly(maintenanceData.getStatus()))
                    value = getMaxDefaultValue(Integer.parseInt(maintenanceData.getStatus()));
            }
            MaintenanceDataItem maintenanceItem = new MaintenanceDataItem(name, value, isReplaceMsg);
            mkList.add(maintenanceItem);
        }
    }

    /**
     * Same flow as getMaintenanceMK for cassettes, except that an empty list is delivered without
     * the empty-data message.
     */
    public void getMaintenanceCassette(String serialNumber, OnMaintenanceResponse onMaintenanceResponse) {
        ArrayList<MaintenanceDataItem> cassetteList = new ArrayList<>();

        if (!Utils.isNetworkAvailable(getmContext())) {
            onMaintenanceResponse.onMaintenanceResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.listCassettes(serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Cassettes>>() {
                    @Override
                    public void onSuccess(Response<Cassettes> response) {
                        Cassettes cassettes = response.body();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (cassettes != null) {
                                setCassetteList(cassettes, cassetteList);
                            }
                            onMaintenanceResponse.onCassettes(cassetteList);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onMaintenanceResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onMaintenanceResponse.onMaintenanceResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onMaintenanceResponse.onShowTimeOutSession();
                        } else {
                            onMaintenanceResponse.onMaintenanceResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Mirrors setMKList with names from Cassettes.getCassetteValue: an empty status marks
     * isReplaceMsg, digit strings go through getMaxDefaultValue, and anything else stays -1.
     */
    private void setCassetteList(Cassettes cassettes, ArrayList<MaintenanceDataItem> cassetteList) {
        for (Maintenance maintenanceData : cassettes.getCassettes()) {
            String name = Cassettes.getCassetteValue(maintenanceData.getName(), mContext);
            int value = -1;
            boolean isReplaceMsg = false;

            if (maintenanceData.getStatus().isEmpty()) {
                isReplaceMsg = true;
            } else {
                if (TextUtils.isDigitsOnly(maintenanceData.getStatus()))
                    value = getMaxDefaultValue(Integer.parseInt(maintenanceData.getStatus()));
            }

            MaintenanceDataItem cassetteItem = new MaintenanceDataItem(name, value, isReplaceMsg);
            cassetteList.add(cassetteItem);
        }
    }

    /**
     * Fetches humidity and temperature history for a PeriodRequest, cleans both series in place on
     * the body and delivers that same body.
     */
    public void getEnvironment(String serialNumber, PeriodRequest periodRequest, OnEnvironmentResponse onEnvironmentResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onEnvironmentResponse.onEnvironmentResponseFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.getEnvironments(serialNumber, periodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<Environment>>() {
                    @Override
                    public void onSuccess(Response<Environment> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Environment environment = response.body();

                            // Humidity uses the non-negative filter, so negative readings are
                            // dropped while values above 100 stay.
                            List<FloatData> intDataList = Objects.requireNonNull(environment).getHumidity().getHistory().getDataList();

                            List<FloatData> newIntDataList = setDataListMin(intDataList);

                            environment.getHumidity().getHistory().setDataList(newIntDataList);

                            // Temperature goes through setTemperatureDataList, which unlike
                            // setDataListMin keeps negative readings.
                            List<FloatData> newTemperatureList = setTemperatureDataList(environment);

                            environment.getTemperature().getHistory().setDataList(newTemperatureList);

                            // response.body() returns the object modified above, so the listener
                            // receives the cleaned series.
                            onEnvironmentResponse.onEnvironmentHistory(response.body());
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onEnvironmentResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onEnvironmentResponse.onEnvironmentResponseFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onEnvironmentResponse.onShowTimeOutSession();
                        } else {
                            onEnvironmentResponse.onEnvironmentResponseFailed(500);
                        }
                    }
                }));
    }

    /**
     * Keeps every point that parses as a float and stores it truncated toward zero: 21.8 gives 21
     * and -3.7 gives -3. Only unparseable values are dropped, after logging.
     */
    private List<FloatData> setTemperatureDataList(Environment environment) {
        List<FloatData> newTemperatureList = new ArrayList<>();
        for (FloatData floatData : environment.getTemperature().getHistory().getDataList()) {
            try {
                int value = (int) Float.parseFloat(floatData.getValue());
                floatData.setIntValue(value);
                newTemperatureList.add(floatData);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return newTemperatureList;
    }

    /**
     * Fetches colour and monochrome page counts for a PeriodRequest and merges them into one
     * PrintVolumeItem per display date.
     */
    public void getPrintVolume(String serialNumber, PeriodRequest periodRequest, OnPrintVolumeResponse onPrintVolumeResponse) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            onPrintVolumeResponse.onPrintVolumeFailed(500);
            return;
        }
        retryTrigger = false;

        mCompositeDisposables.add(mAIDiagnosticApiInterface.getPrintVolume(serialNumber, periodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Flags the failure for onError; the predicate never resubscribes
                .retry(1, throwable -> {
                    retryTrigger = true;
                    return false;
                })
                .subscribeWith(new DisposableSingleObserver<Response<PrintVolume>>() {
                    @Override
                    public void onSuccess(Response<PrintVolume> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            ArrayList<PrintVolumeItem> printVolumeList = new ArrayList<>();
                            PrintVolume printVolume = response.body();

                            if (printVolume != null) {
                                List<IntData> colorDataList = printVolume.getColor().getHistory().getDataList();
                                List<IntData> monochromeDataList = printVolume.getMonochrome().getHistory().getDataList();

                                // Colour runs first and creates one row per colour date; the
                                // monochrome pass then fills those rows by date and adds rows for
                                // dates only it has. Example: colour day A 5, monochrome day A 7
                                // and day B 3 gives row A with 7 and 5, then row B with 3 and 0.
                                setPrintVolumeItems(printVolumeList, colorDataList, false);
                                setPrintVolumeItems(printVolumeList, monochromeDataList, true);
                            }

                            // A null body yields an empty list, still delivered through
                            // onPrintVolume.
                            onPrintVolumeResponse.onPrintVolume(printVolumeList);
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            onPrintVolumeResponse.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            onPrintVolumeResponse.onPrintVolumeFailed(response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryTrigger) {
                            onPrintVolumeResponse.onShowTimeOutSession();
                        } else {
                            onPrintVolumeResponse.onPrintVolumeFailed(500);
                        }
                    }
                }));
    }

    //create List of color and monochrome print page and store in array List
    private void setPrintVolumeItems(ArrayList<PrintVolumeItem> printVolumeList, List<IntData> dataList, boolean isMonochrome) {
        // Rows are matched by display date with a linear scan of the list, and every date that
        // fails to parse becomes an empty string, so all such points share one row.
        for (IntData data : dataList) {
            String date;
            SimpleDateFormat dateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            SimpleDateFormat newDateFormat = new SimpleDateFormat(MOBILE_DATE_FORMAT, Locale.ENGLISH);

            try {
                date = newDateFormat.format(dateFormat.parse(data.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                date = "";
            }

            // Only one of value and colorValue is filled per pass, chosen by isMonochrome; the
            // other stays 0 and is what a new row gets for the missing series. A non-digit value
            // such as -4 or 3.5 also leaves 0.
            int value = 0;
            int colorValue = 0;

            if (!TextUtils.isEmpty(data.getValue()) && TextUtils.isDigitsOnly(data.getValue()) && isMonochrome)
                value = getDefaultValue(data);

            if (!TextUtils.isEmpty(data.getValue()) && TextUtils.isDigitsOnly(data.getValue()) && !isMonochrome)
                colorValue = getDefaultValue(data);

            int counter = 0;
            boolean found = false;
            for (PrintVolumeItem printVolumeItem : printVolumeList) {
                // When a row already has this date, only the field for the current series is
                // overwritten, so a date repeated within one series keeps its last value.
                if (date.equals(printVolumeItem.getDate())) {
                    if (isMonochrome) {
                        printVolumeItem.setMonochrome(value);
                    } else {
                        printVolumeItem.setColor(colorValue);
                    }

                    // The row was changed in place, so this puts the same object back at its own
                    // index.
                    printVolumeList.set(counter, printVolumeItem);
                    found = true;
                    break;
                }
                counter++;
            }

            if (!found) {
                PrintVolumeItem newPrintVolumeItem = new PrintVolumeItem(date, value, colorValue);
                printVolumeList.add(newPrintVolumeItem);
            }
        }
    }

    /**
     * Parses the value and raises negatives to 0: 12 gives 12, -7 would give 0. Callers check
     * isDigitsOnly first, so the string holds only digits when it arrives here.
     */
    private int getDefaultValue(IntData data) {
        int value = Integer.parseInt(data.getValue());
        if (value < 0) value = 0;

        return value;
    }

    /**
     * Marks values above 100 with -1 and returns anything else unchanged, negatives included: 100
     * gives 100, 101 gives -1, -5 gives -5.
     */
    private int getMaxDefaultValue(int value) {
        int result;
        if (value > 100)
            result = -1;
        else
            result = value;
        return result;
    }
}
