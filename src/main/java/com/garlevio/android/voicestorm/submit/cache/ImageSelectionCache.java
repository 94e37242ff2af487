/*
 * Keeps one shared, observable list of picked image Uris that screens read, replace, extend or
 * clear. Every change stores a new list through setValue, so changes must run on the main thread,
 * and observers receive a fresh list instead of a mutated one.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/** The images picked for a manager post's gallery, shared by the submit screens. */
public class ImageSelectionCache {
    private static ImageSelectionCache instance;

    private final MutableLiveData<List<Uri>> images = new MutableLiveData<>(new ArrayList<>());

    public static synchronized ImageSelectionCache getInstance() {
        if (instance == null) {
            instance = new ImageSelectionCache();
        }
        return instance;
    }

    public List<Uri> getImages() {
        List<Uri> value = images.getValue();
        return value == null ? new ArrayList<>() : value;
    }

    public void setImages(List<Uri> uris) {
        // A null argument becomes an empty list, and other lists are copied, so later changes by
        // the caller do not reach the cache.
        images.setValue(uris == null ? new ArrayList<>() : new ArrayList<>(uris));
    }

    public void addImage(Uri uri) {
        // The current list is copied before adding, and the same Uri can be added more than once.
        List<Uri> list = new ArrayList<>(getImages());
        list.add(uri);
        images.setValue(list);
    }

    public void saveSelection(List<Uri> selection) {
        setImages(selection);
    }

    public void clear() {
        images.setValue(new ArrayList<>());
    }

    public void observeImages(Lifecycle lifecycle, Observer<List<Uri>> observer) {
        images.observe(() -> lifecycle, observer);
    }
}
