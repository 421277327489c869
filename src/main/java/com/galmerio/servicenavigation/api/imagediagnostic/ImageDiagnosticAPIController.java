package com.galmerio.servicenavigation.api.imagediagnostic;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmerio.servicenavigation.api.APIClient;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.ServerAddress;

/**
 * Base of the image diagnostic controllers: keeps the context and builds the API proxy for the
 * image diagnostic server with the stored KDC token.
 */
public class ImageDiagnosticAPIController {

    private final Context mContext;
    private final ImageDiagnosticAPIInterface mImageDiagnosticAPIInterface;

    public ImageDiagnosticAPIController(Context context) {
        mContext = context;
        SharedPreferences prefs = context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        mImageDiagnosticAPIInterface = new APIClient<ImageDiagnosticAPIInterface>(20).
                getAPIInterfaceInstance(ServerAddress.of(APIClient.IMAGE_DIAGNOSTIC_SERVER),
                        prefs.getString(Defines.PREFS_KDC_AUTH_TOKEN, ""), ImageDiagnosticAPIInterface.class);
    }

    public Context getmContext() {
        return mContext;
    }

    public ImageDiagnosticAPIInterface getmImageDiagnosticAPIInterface() {
        return mImageDiagnosticAPIInterface;
    }
}
