/*
 * Loads the post tags a submission may use from the API on a background thread and keeps the
 * user's picks as a set of tag names. Reads turn the names back into tag objects through the
 * loaded list, so picks only appear once tags have loaded, and they follow the server's order.
 * isEnabled and isRequired combine the community's tag permission with whether any tags loaded.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.submit.SubmitConfig;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import app.net.ResponseUtils;

/**
 * The post tags a submission may carry (GET posttags) and the ones the user picked, shared by the
 * submit screens. The selection is kept as tag names; getTags and setTags are the picks, as a
 * submission sends them.
 */
public class TagCache {
    /**
     * Shared by every TagCache and run on one thread, so fetches complete in the order they were
     * asked for and the last successful one wins.
     */
    static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static TagCache instance;

    private final MutableLiveData<DsApiPostTags> tags = new MutableLiveData<>();
    /**
     * A LinkedHashSet of names, so picking two tags with the same name keeps one entry.
     */
    private final MutableLiveData<Set<String>> selection = new MutableLiveData<>(new LinkedHashSet<>());
    private final MutableLiveData<DsApiResponse<DsApiPostTags>> errors = new MutableLiveData<>();

    public static synchronized TagCache getInstance() {
        if (instance == null) {
            instance = new TagCache();
        }
        return instance;
    }

    /** Loads the tags in the background; observers of tags or errors hear the answer. */
    public void fetch() {
        EXECUTOR.execute(() -> {
            DsApiResponse<DsApiPostTags> response = DsApiRequests.getPostTags();
            if (ResponseUtils.isSuccessful(response)) {
                // postValue hands the list to the main thread. A failed fetch leaves any earlier
                // list in place and only sets errors.
                tags.postValue(response.result);
            } else {
                errors.postValue(response);
            }
        });
    }

    /**
     * Uses setValue, so this must run on the main thread; after it, isLoaded is false until a
     * later fetch succeeds.
     */
    public void clear() {
        tags.setValue(null);
        selection.setValue(new LinkedHashSet<>());
        errors.setValue(null);
    }

    public boolean isLoaded() {
        return tags.getValue() != null;
    }

    /** Tagging is allowed by the community and there are tags to pick. */
    public boolean isEnabled() {
        return SubmitConfig.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Disabled && !getAvailableTags().isEmpty();
    }

    public boolean isRequired() {
        // With no tags loaded, Required still gives false, so a submission is not blocked before
        // the list arrives or when the list is empty.
        return SubmitConfig.getTagPermission() == DsApiEnums.AllowOrRequireEnum.Required && !getAvailableTags().isEmpty();
    }

    public List<DsApiPostTag> getAvailableTags() {
        DsApiPostTags value = tags.getValue();
        return value == null || value.tags == null ? new ArrayList<>() : value.tags;
    }

    public List<DsApiPostTag> getTags() {
        return getSelectedTags();
    }

    public void setTags(Collection<DsApiPostTag> selected) {
        setSelectedTags(selected);
    }

    public boolean isSelected(DsApiPostTag tag) {
        Set<String> names = selection.getValue();
        // Matching is by name only, so any loaded tag whose name was picked counts as selected.
        return tag != null && names != null && names.contains(tag.name);
    }

    public List<DsApiPostTag> getSelectedTags() {
        List<DsApiPostTag> selected = new ArrayList<>();
        // Example: picks {b, a} against loaded tags [a, b, c] give [a, b]. A picked name missing
        // from the loaded list is left out, and before loading the result is empty.
        for (DsApiPostTag tag : getAvailableTags()) {
            if (isSelected(tag)) {
                selected.add(tag);
            }
        }
        return selected;
    }

    /** Replaces the selection; null clears it. */
    public void setSelectedTags(Collection<DsApiPostTag> selected) {
        Set<String> names = new LinkedHashSet<>();
        if (selected != null) {
            for (DsApiPostTag tag : selected) {
                names.add(tag.name);
            }
        }
        selection.setValue(names);
    }

    public void observeTags(Lifecycle lifecycle, Observer<DsApiPostTags> observer) {
        tags.observe(() -> lifecycle, observer);
    }

    public void observeSelection(Lifecycle lifecycle, Observer<Set<String>> observer) {
        selection.observe(() -> lifecycle, observer);
    }

    public void observeErrors(Lifecycle lifecycle, Observer<DsApiResponse<DsApiPostTags>> observer) {
        errors.observe(() -> lifecycle, response -> {
            if (response != null) {
                observer.onChanged(response);
            }
        });
    }
}
