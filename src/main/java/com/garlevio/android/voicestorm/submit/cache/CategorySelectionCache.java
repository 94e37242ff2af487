/*
 * Holds one shared, lazily created cache of category selection state: the selection mode, a
 * flattened list of categories, the ids a user may pick, and a LiveData set of picked ids.
 * setPermissions resets the list and selectable ids, then rebuilds both by hanging the top-level
 * categories under a synthetic root, flattening that tree depth-first and dropping the root.
 * Callers then query it through hasSelectableCategories, isSelectable, isSelectionValid and
 * getPreviewCategories. perform drops the shared instance, so the next getInstance starts from an
 * empty cache.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.DeferredAction;

import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.Utilities;

public class CategorySelectionCache extends DeferredAction {

    private static CategorySelectionCache instance = null;
    private MutableLiveData<Set<Long>> selectedIds;
    private DsApiEnums.AllowOrRequireEnum selectionMode;
    private List<DsApiCategorySelectOverview> categories;
    private Set<Long> selectableIds;

    private CategorySelectionCache() {
        selectedIds = new MutableLiveData<>();
        selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
        categories = new ArrayList<>();
        selectableIds = new HashSet<>();
    }

    /**
     * Walks the tree pre-order, adding each node before its children and recording user-selectable
     * ids as a side effect; it returns the same list it was given. For example, A with children B
     * (which has child C) and D yields [A, B, C, D].
     */
    private List<DsApiCategorySelectOverview> flattenCategories(DsApiCategorySelectOverview target,
                                                               List<DsApiCategorySelectOverview> list) {
        if (null == target) {
            return list;
        }
        list.add(target);
        if (target.isUserSelectable) {
            selectableIds.add(target.id);
        }
        if (null == target.childCategories) {
            return list;
        }
        int size = target.childCategories.size();
        for (int i = 0; i < size; i++) {
            flattenCategories(target.childCategories.get(i), list);
        }
        return list;
    }

    /**
     * Returns the same object on every call until perform clears the static field.
     */
    public static CategorySelectionCache getInstance() {
        if (null == instance) {
            instance = new CategorySelectionCache();
        }
        return instance;
    }

    /**
     * A null list leaves the cache as setPermissions already cleared it. The synthetic root is
     * always element 0 because flattenCategories adds a node before its children, so remove(0)
     * drops exactly that root and keeps every real category.
     */
    private void setCategories(List<DsApiCategorySelectOverview> categories) {
        if (null != categories) {
            DsApiCategorySelectOverview overview = new DsApiCategorySelectOverview();
            overview.childCategories = Utilities.asArrayList(categories);
            this.categories = flattenCategories(overview, new ArrayList<>());
            this.categories.remove(0);
        }
    }

    @Override
    public void perform() {
        instance = null;
    }

    /**
     * Returns false when there is nothing to show or the mode is Disabled; otherwise it returns
     * true if any flattened entry is user-selectable.
     */
    public boolean hasSelectableCategories() {
        if (null == categories || categories.isEmpty() ||
                selectionMode == DsApiEnums.AllowOrRequireEnum.Disabled) {
            return false;
        }
        boolean allDisabled = true;
        for (DsApiCategorySelectOverview overview : categories) {
            if (allDisabled && overview.isUserSelectable) {
                // the list has already had all the nested categories flattened, so no need to
                //  go through children nodes
                allDisabled = false;
            }
        }
        return !allDisabled;
    }

    public boolean isSelectable(long id) {
        return selectableIds.contains(id);
    }

    /**
     * Only Required mode needs a non-empty selection, and a null value counts as empty; Allow and
     * Disabled always pass.
     */
    public boolean isSelectionValid() {
        return selectionMode != DsApiEnums.AllowOrRequireEnum.Required ||
                (selectedIds.getValue() != null && !selectedIds.getValue().isEmpty());
    }

    public List<DsApiCategorySelectOverview> getCategories() {
        return categories;
    }

    /**
     * Takes the first three flattened entries, which can include children, because the list is
     * pre-order. [A, B, C, D] gives [A, B, C], and a two-entry list is copied whole.
     */
    public List<DsApiCategorySelectOverview> getPreviewCategories() {
        List<DsApiCategorySelectOverview> previewCategories = new ArrayList<>();
        if (categories.size() < 3) {
            previewCategories.addAll(categories);
        } else {
            previewCategories.add(categories.get(0));
            previewCategories.add(categories.get(1));
            previewCategories.add(categories.get(2));
        }
        return previewCategories;
    }

    /**
     * Seeds an empty set on first use so observers and isSelectionValid never see null; setValue
     * must run on the main thread.
     */
    public LiveData<Set<Long>> getSelectedIdsLiveData() {
        if (selectedIds.getValue() == null) {
            selectedIds.setValue(new HashSet<>());
        }
        return selectedIds;
    }

    /**
     * The list and ids are cleared before permissions is checked, so null permissions leaves an
     * empty list but keeps the previous selectionMode.
     */
    public void setPermissions(DsApiCategoryPermissions permissions) {
        categories.clear();
        selectableIds.clear();
        if (null != permissions) {
            selectionMode = permissions.getSelectionMode();
            setCategories(permissions.categories);
        }
    }

    /**
     * Uses setValue, so the new empty set is visible at once and this must run on the main thread.
     */
    public void clearSelection() {
        selectedIds.setValue(new HashSet<>());
    }

    /**
     * postValue may be called from any thread, but the set arrives later, so getValue right after
     * this call can still return the old set.
     */
    public void setSelectedIds(Set<Long> ids) {
        // posts a copy of the given set
        selectedIds.postValue(new HashSet<>(ids));
    }

}
