/*
 * Provides two lazily created shared countdown timers, one per diagnostic kind. Each runs for
 * sixty minutes and notifies a single registered listener when time runs out. Callers fetch an
 * instance through a static getter, register a listener, then call startTimer. isRunning and
 * isFinished expose flags that startTimer, stopTimer and the countdown's completion update.
 * clearTimer drops both shared instances, so the next getter call builds a fresh one.
 */
package com.galmerio.servicenavigation.controllers;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class AITimerController {
    private String TIMER_LOG_TAG = "TIMER_LOG_TAG";
    private CountDownTimer mCountdownTimer;
    private boolean mRunning;
    private boolean mFinished;
    private AITimerListener mListener;
    private static AITimerController mAIDiagnosticInstance;
    private static AITimerController mImageDiagnosticInstance;

    public interface AITimerListener {
        void onFinished();
    }

    /**
     * Creates the instance on the first call and returns the same object after that until
     * clearTimer resets the static field to null.
     */
    public static AITimerController getAIDiagnosticInstance() {
        if (mAIDiagnosticInstance == null) {
            mAIDiagnosticInstance = new AITimerController("AI DIAGNOSTIC TIMER");
        }
        return mAIDiagnosticInstance;
    }

    public static AITimerController getImageDiagnosticInstance() {
        if (mImageDiagnosticInstance == null) {
            mImageDiagnosticInstance = new AITimerController("IMAGE DIAGNOSTIC TIMER");
        }
        return mImageDiagnosticInstance;
    }

    /**
     * Only the references are dropped; a countdown already started on a dropped instance is not
     * cancelled here and can still call its listener.
     */
    public static void clearTimer() {
        if (mAIDiagnosticInstance != null || mImageDiagnosticInstance != null) {
            mAIDiagnosticInstance = null;
            mImageDiagnosticInstance = null;
        }
    }

    public AITimerController(String TIMER_LOG_TAG) {
        this.TIMER_LOG_TAG = TIMER_LOG_TAG;
    }

    public void setListener(AITimerListener listener) {
        this.mListener = listener;
    }

    public void startTimer() {
        // Fixed duration of 60 minutes, which is 3,600,000 ms.
        startTimer(TimeUnit.MINUTES.toMillis(60L));
    }

    private void startTimer(final long milliseconds) {
        mRunning = true;
        mFinished = false;
        // Ticks every 1000 ms, but onTick is empty, so only onFinish has an effect.
        mCountdownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // mRunning stays true after the countdown ends, because only stopTimer clears it,
                // so isFinished is the flag that reports expiry.
                mFinished = true;
                if (mListener != null) {
                    mListener.onFinished();
                }
            }
        }.start();
    }

    public void stopTimer() {
        mRunning = false;
        mCountdownTimer.cancel();
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isFinished() {
        return mFinished;
    }
}
