/*
 * Fetches a list of image-diagnostic status entries and single reports through the inherited API
 * interface, tidies and sorts the list, and hands every outcome to the OnImageStatusListImpl given
 * to the constructor. Network calls run on the IO scheduler and deliver on the Android main
 * thread, and each subscription is held in one CompositeDisposable that disposeCompositeDisposable
 * ends. A fetched list passes through addImageStatusItem, which drops incomplete entries and
 * rewrites date, serial and status, and is then sorted newest first. onSelectStatusItem uses a
 * row's status to pick a message or start a report request, and searchStatusList filters an
 * already loaded list by serial.
 */
package com.galmerio.servicenavigation.api.imagediagnostic.statuslist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.api.imagediagnostic.ImageDiagnosticAPIController;
import com.galmerio.servicenavigation.api.imagediagnostic.ImageDiagnosticAPIInterface;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus;
import com.galmerio.servicenavigation.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class ImageDiagnosticAPIListController extends ImageDiagnosticAPIController {
    /**
     * Written by getCreatedAtString and parsed again by the sort comparator, so both depend on
     * this one pattern; no time zone is set, so it uses the device's default zone.
     */
    final SimpleDateFormat mobileDateFormat;
    /**
     * Time of the last accepted SUCCESS tap, from elapsedRealtime, used to ignore taps closer than
     * 1500 ms.
     */
    private long mLastClickTime = 0;
    private final ImageDiagnosticAPIInterface mImageDiagnosticAPIInterface;
    private final CompositeDisposable mCompositeDisposables;
    private final OnImageStatusListImpl mOnImageStatusListImpl;
    /**
     * Set by either request's retry predicate when its call fails and read in that request's
     * onError; each request clears it before subscribing.
     */
    private boolean retryTrigger;

    public ImageDiagnosticAPIListController(Context context, OnImageStatusListImpl onImageStatusListImpl) {
        super(context);
        mImageDiagnosticAPIInterface = getmImageDiagnosticAPIInterface();
        mCompositeDisposables = new CompositeDisposable();
        mOnImageStatusListImpl = onImageStatusListImpl;
        mobileDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
    }

    public void requestImageDiagnosticStatus() {
        final List<ImageDiagnosticStatus> filteredStatusList = new ArrayList<>();
        // With no network no call is made, and the listener gets code 303 with the still-empty
        // list.
        if (!Utils.isNetworkAvailable(getmContext())) {
            mOnImageStatusListImpl.onStatusListFailed(303, filteredStatusList);
            return;
        }
        retryTrigger = false;
        mCompositeDisposables.add(mImageDiagnosticAPIInterface.getImageDiagnosticStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry(1L, e -> {
                    retryTrigger = true;
                    return false;
                }).subscribeWith(new DisposableSingleObserver<Response<List<ImageDiagnosticStatus>>>() {
                    @Override
                    public void onSuccess(@NonNull Response<List<ImageDiagnosticStatus>> listResponse) {
                        // Only code 200 with a body counts as success; a 204, or a 200 with no
                        // body, falls to the last branch and is reported with that code and an
                        // empty list.
                        if (listResponse.code() == 200 && listResponse.body() != null) {
                            // The copy is shallow, so addImageStatusItem changes the same item
                            // objects the response body holds.
                            List<ImageDiagnosticStatus> statusList = new ArrayList<>(listResponse.body());
                            for (ImageDiagnosticStatus item : statusList) {
                                if (addImageStatusItem(item)) {
                                    filteredStatusList.add(item);
                                }
                            }

                            // Compares o2 to o1 so later dates come first; createdAt is already in
                            // mobileDateFormat form here. An entry whose date became "" throws
                            // ParseException, and that comparison returns 0 as if equal.
                            Collections.sort(filteredStatusList, (o1, o2) -> {
                                if (o2.getCreatedAt() != null && o1.getCreatedAt() != null) {
                                    try {
                                        Date o1Date;
                                        o1Date = mobileDateFormat.parse(o1.getCreatedAt());
                                        Date o2Date = mobileDateFormat.parse(o2.getCreatedAt());
                                        //noinspection ConstantConditions
                                        return o2Date.compareTo(o1Date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return 0;
                            });

                            // The list is delivered even when empty, and the empty-data message
                            // follows it.
                            mOnImageStatusListImpl.onStatusList(filteredStatusList);
                            if (filteredStatusList.isEmpty())
                                mOnImageStatusListImpl.onShowMessage(R.string.empty_image_diagnostic_data);
                        } else if (listResponse.code() == 401) {
                            // A 401 asks the listener to leave the screen instead of reporting a
                            // failure code.
                            mOnImageStatusListImpl.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            List<ImageDiagnosticStatus> filteredStatusListEmpty = new ArrayList<>();
                            mOnImageStatusListImpl.onStatusListFailed(listResponse.code(), filteredStatusListEmpty);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (retryTrigger)
                            mOnImageStatusListImpl.onShowTimeOutSession();
                        else
                            mOnImageStatusListImpl.onStatusListFailed(303, filteredStatusList);
                    }
                }));
    }

    public void requestImageDiagnosticReport(String mId) {
        if (!Utils.isNetworkAvailable(getmContext())) {
            mOnImageStatusListImpl.onStatusReportFailed(303);
            return;
        }
        retryTrigger = false;
        mCompositeDisposables.add(mImageDiagnosticAPIInterface.getImageDiagnosticReport(mId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry(e -> {
                    retryTrigger = true;
                    return false;
                }).subscribeWith(new DisposableSingleObserver<Response<ImageDiagnosticReport>>() {
                    @Override
                    public void onSuccess(@NonNull Response<ImageDiagnosticReport> imageReportResponse) {
                        if (imageReportResponse.code() == 200 && imageReportResponse.body() != null) {
                            mOnImageStatusListImpl.onStatusReport(imageReportResponse.body());
                        } else if (imageReportResponse.code() == 401) {
                            mOnImageStatusListImpl.onStatusExitScreen(R.string.http_error_401);
                        } else {
                            mOnImageStatusListImpl.onStatusReportFailed(imageReportResponse.code());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (retryTrigger)
                            mOnImageStatusListImpl.onShowTimeOutSession();
                        else
                            mOnImageStatusListImpl.onStatusReportFailed(303);
                    }
                }));
    }

    /**
     * Keeps an item only if id, serial and status are all non-null and non-empty, and changes a
     * kept item in place: createdAt becomes mobileDateFormat text or "", serial is cut to 10
     * characters, and an unusable status becomes ERROR's value.
     */
    private boolean addImageStatusItem(ImageDiagnosticStatus item) {
        if (item.getId() != null && item.getSerial() != null && item.getStatus() != null &&
                !item.getId().isEmpty() && !item.getSerial().isEmpty() && !item.getStatus().isEmpty()) {
            item.setCreatedAt(getCreatedAtString(item.getCreatedAt()));
            //text should be maximum 10 char
            if (item.getSerial().length() > 10)
                item.setSerial(item.getSerial().substring(0, 10));

            if (TextUtils.isDigitsOnly(item.getStatus())) {
                int i = Integer.parseInt(item.getStatus());
                int s = Integer.parseInt(ImageDiagnosticStatusType.PROCESSING_0.getStatusValue());
                int e = Integer.parseInt(ImageDiagnosticStatusType.NOT_AVAILABLE.getStatusValue());
                // Valid range is PROCESSING_0 to NOT_AVAILABLE, 0 to 5; "7" parses to 7, which is
                // above 5, so it becomes "3", while "2" stays.
                if (i < s || i > e) {
                    item.setStatus(ImageDiagnosticStatusType.ERROR.getStatusValue());
                }
            } else {
                // Text that is not all digits, such as "-1" or "done", also becomes "3".
                item.setStatus(ImageDiagnosticStatusType.ERROR.getStatusValue());
            }
            return true;
        } else
            return false;
    }

    /**
     * Reads a UTC timestamp in ISO form, with or without a trailing Z, and rewrites it in
     * mobileDateFormat in the device's zone; a time part of 09:30:00Z shows as 11:30 on a device
     * at UTC+2. Null or unreadable input gives "".
     */
    private String getCreatedAtString(String mDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        Date mFormattedDate;
        String mMobileDate;
        if (mDate != null) {
            // A Z anywhere in the text, in either case, keeps the pattern with a literal 'Z'.
            if (!mDate.toUpperCase().contains("Z")) {
                format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            }
            try {
                // Set after the pattern is chosen so whichever format is used reads the text as
                // UTC.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                mFormattedDate = format.parse(mDate);
                mMobileDate = mobileDateFormat.format(mFormattedDate);
                return mMobileDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Runs with no scheduler, so onSearchStatusList is called before this method returns. An empty
     * search keeps every entry; otherwise an entry is kept if its serial contains the search
     * ignoring case, so "ab" matches "XABC1", and entries with a null serial are dropped.
     */
    public void searchStatusList(String mSearch, List<ImageDiagnosticStatus> orgList) {
        Single single = Observable.fromIterable(orgList).
                filter(imageDiagnosticStatus -> mSearch.isEmpty() ||
                        (imageDiagnosticStatus.getSerial() != null &&
                                imageDiagnosticStatus.getSerial().toLowerCase().contains(mSearch.toLowerCase()))).toList();


        mCompositeDisposables.add((Disposable) single.subscribeWith(new DisposableSingleObserver<List<ImageDiagnosticStatus>>() {
            @Override
            public void onSuccess(@NonNull List<ImageDiagnosticStatus> mSearchList) {
                mOnImageStatusListImpl.onSearchStatusList(mSearchList);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failure inside the filter, such as a null search string, is reported as an
                // empty result.
                List<ImageDiagnosticStatus> mSearchList = new ArrayList<>();
                mOnImageStatusListImpl.onSearchStatusList(mSearchList);
            }
        }));

    }

    public void onSelectStatusItem(ImageDiagnosticStatus item) {
        // getType also maps "1" and "2" to PROCESSING_0, so those rows show the not-ready message
        // too.
        ImageDiagnosticStatusType mStatusType = ImageDiagnosticStatusType.getType(item.getStatus());
        switch (mStatusType) {
            case PROCESSING_0:
                mOnImageStatusListImpl.onShowMessage(R.string.image_report_not_ready);
                break;

            case SUCCESS:
                // A second SUCCESS tap within 1500 ms of the last accepted one does nothing, so a
                // burst of taps starts one report request.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mOnImageStatusListImpl.onShowProgressBar(R.string.loading);
                requestImageDiagnosticReport(item.getId());
                break;
            case NOT_AVAILABLE:
                mOnImageStatusListImpl.onShowMessage(R.string.image_report_not_supported);
                break;

            // Reached for ERROR and for any status getType does not match.
            default:
                mOnImageStatusListImpl.onShowMessage(R.string.image_report_failed);
        }
    }

    /**
     * Once disposed, the CompositeDisposable disposes anything added later, so requests made after
     * this call are cancelled at once.
     */
    public void disposeCompositeDisposable() {
        if (mCompositeDisposables != null)
            mCompositeDisposables.dispose();
    }
}
