/*
 * Imports a link on TagCache's executor and posts the response into one shared LiveData. Observers
 * added through observe receive every non-null response, while clear() stores null, which that
 * wrapper filters out.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import app.net.DsApiRequests;

/** Imports a link for the submit screens (POST post/import) and holds the answer until cleared. */
public class ImportCache {
    private static ImportCache instance;

    private final MutableLiveData<DsApiResponse<DsApiPostImport>> response = new MutableLiveData<>();

    public static synchronized ImportCache getInstance() {
        if (instance == null) {
            instance = new ImportCache();
        }
        return instance;
    }

    public void importLink(String url) {
        // Each import overwrites the stored response, so only the latest answer remains. An
        // observer added later still receives it until clear() runs.
        TagCache.EXECUTOR.execute(() -> response.postValue(
                DsApiRequests.importPost(url, null, null, null, null, null, null)));
    }

    public void clear() {
        response.setValue(null);
    }

    public void observe(Lifecycle lifecycle, Observer<DsApiResponse<DsApiPostImport>> observer) {
        response.observe(() -> lifecycle, value -> {
            if (value != null) {
                observer.onChanged(value);
            }
        });
    }
}
