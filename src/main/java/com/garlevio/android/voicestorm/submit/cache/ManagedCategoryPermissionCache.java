/*
 * Stores the permissions last passed in, together with an observable set of selected ids. Each
 * setPermissions call swaps the permissions and starts a new empty selection.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;

import java.util.HashSet;
import java.util.Set;

/**
 * The managed categories of a manager's post configuration, beside CategorySelectionCache's open
 * ones; new permissions start an empty selection.
 */
public class ManagedCategoryPermissionCache {
    private static ManagedCategoryPermissionCache instance;

    private final MutableLiveData<Set<Long>> selection = new MutableLiveData<>(new HashSet<>());
    private DsApiCategoryPermissions permissions;

    public static synchronized ManagedCategoryPermissionCache getInstance() {
        if (instance == null) {
            instance = new ManagedCategoryPermissionCache();
        }
        return instance;
    }

    public void setPermissions(DsApiCategoryPermissions permissions) {
        this.permissions = permissions;
        // Earlier picks are discarded whenever permissions change; setValue requires the main
        // thread.
        selection.setValue(new HashSet<>());
    }

    public LiveData<Set<Long>> getSelection() {
        // Returns the same LiveData held here, typed as read-only, so callers can observe it but
        // cannot set it through this type.
        return selection;
    }
}
