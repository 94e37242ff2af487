/*
 * A lazily created singleton that holds three LiveData values shared across screens: the fetched
 * category tree, the set of selected ids, and the last failed response. fetch() runs the request
 * on TagCache's executor and posts either the categories or the failed response. clear(),
 * setSelected, and the observe methods use setValue or observe, so they must run on the main
 * thread. isEnabled and isRequired combine SubmitConfig's categorization permission with whether
 * any categories loaded, so both stay false until a fetch returns a non-empty list.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.submit.SubmitConfig;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.net.DsApiRequests;
import app.net.ResponseUtils;

/**
 * The categories a member may file a post under (GET categories) and the ids picked, shared by
 * the submit screens of the regular flow.
 */
public class CategoryCache {
    private static CategoryCache instance;

    private final MutableLiveData<DsApiCategories> categories = new MutableLiveData<>();
    /**
     * A LinkedHashSet keeps ids in the order they were picked, and a repeated id is stored once.
     */
    private final MutableLiveData<Set<Long>> selection = new MutableLiveData<>(new LinkedHashSet<>());
    private final MutableLiveData<DsApiResponse<DsApiCategories>> errors = new MutableLiveData<>();

    public static synchronized CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    public void fetch() {
        TagCache.EXECUTOR.execute(() -> {
            DsApiResponse<DsApiCategories> response = DsApiRequests.getCategoryTree(null);
            if (ResponseUtils.isSuccessful(response)) {
                // postValue is used because this runs on the executor thread rather than the main
                // thread.
                categories.postValue(response.result);
            } else {
                errors.postValue(response);
            }
        });
    }

    public void clear() {
        categories.setValue(null);
        selection.setValue(new LinkedHashSet<>());
        errors.setValue(null);
    }

    public boolean isEnabled() {
        // Any permission other than Disabled enables categories, but only if some were loaded;
        // Required with zero categories gives false here and in isRequired.
        return SubmitConfig.getCategorizationPermission() != DsApiEnums.AllowOrRequireEnum.Disabled && !getCategories().isEmpty();
    }

    public boolean isRequired() {
        return SubmitConfig.getCategorizationPermission() == DsApiEnums.AllowOrRequireEnum.Required && !getCategories().isEmpty();
    }

    public List<DsApiCategory> getCategories() {
        DsApiCategories value = categories.getValue();
        // Before a successful fetch this returns a fresh empty list, so adding to it never changes
        // the cache.
        return value == null || value.categories == null ? new ArrayList<>() : value.categories;
    }

    public Set<Long> getSelectedIds() {
        Set<Long> ids = selection.getValue();
        return ids == null ? new LinkedHashSet<>() : ids;
    }

    public boolean isSelected(DsApiCategory category) {
        return category != null && getSelectedIds().contains(category.id);
    }

    /**
     * The result follows the order of the category list, not the order the ids were picked, and
     * ids matching no loaded category are left out.
     */
    public List<DsApiCategory> getSelectedCategories() {
        List<DsApiCategory> selected = new ArrayList<>();
        for (DsApiCategory category : getCategories()) {
            if (isSelected(category)) {
                selected.add(category);
            }
        }
        return selected;
    }

    public void setSelected(long categoryId, boolean selected) {
        // The set is copied before the change, so observers receive a new object. Adding an id
        // already present, or removing one that is absent, still sets an equal copy.
        Set<Long> ids = new LinkedHashSet<>(getSelectedIds());
        if (selected) {
            ids.add(categoryId);
        } else {
            ids.remove(categoryId);
        }
        selection.setValue(ids);
    }

    public void observeCategories(Lifecycle lifecycle, Observer<DsApiCategories> observer) {
        categories.observe(() -> lifecycle, observer);
    }

    public void observeSelection(Lifecycle lifecycle, Observer<Set<Long>> observer) {
        selection.observe(() -> lifecycle, observer);
    }

    public void observeErrors(Lifecycle lifecycle, Observer<DsApiResponse<DsApiCategories>> observer) {
        // The null stored by clear() is filtered out, so observers see only real failed responses.
        errors.observe(() -> lifecycle, response -> {
            if (response != null) {
                observer.onChanged(response);
            }
        });
    }
}
