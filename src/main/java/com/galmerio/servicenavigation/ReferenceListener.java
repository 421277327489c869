/*
 * Callback that reports a clicked reference asset together with its entry and its direct-content
 * flag.
 */
package com.galmerio.servicenavigation;

import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;

public interface ReferenceListener {
    void onReferenceClicked(SearchEntry group, ReferenceAsset refrenceAsset, boolean isDirectContent);
}
