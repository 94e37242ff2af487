/*
 * Keeps one shared selection state for targets grouped under permission definitions, where each
 * definition holds a tree of target nodes. setPermissions stores the definitions, adds every node
 * under Required definitions to the LiveData id set, and posts it to observers. setSelected,
 * setSelectedIds and clearSelection change or replace that set and empty selectedIdList. That list
 * is then rebuilt lazily by getSelectableTargets from the topmost fully selected nodes. Recursive
 * helpers walk each tree to test full selection, find a node by id, or detect any selected node.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.DeferredAction;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class TargetSelectionCache extends DeferredAction {

    private static TargetSelectionCache instance = null;
    private MutableLiveData<Set<Long>> selectedIds;
    private List<DsApiTargetDefPermissions> permissions;
    /**
     * Ids of the topmost fully selected nodes from the last getSelectableTargets run; it is
     * emptied on every selection change so getSelectedIdList recomputes it.
     */
    private List<Long> selectedIdList;

    public TargetSelectionCache() {
        selectedIds = new MutableLiveData<>();
        // Starts with an empty set because the methods below dereference getValue() without a null
        // check.
        selectedIds.setValue(new HashSet<>());
        permissions = new ArrayList<>();
        selectedIdList = new ArrayList<>();
    }

    /**
     * Adds the node and all its descendants to the current set in place, without notifying
     * observers; setPermissions posts afterwards for that reason.
     */
    private void collectSelectedIds(DsApiTargetInfoOverview target) {
        if (null == target) {
            return;
        }
        selectedIds.getValue().add(target.id);
        if (null == target.childTargets) {
            return;
        }
        for (DsApiTargetInfoOverview o : target.childTargets) {
            collectSelectedIds(o);
        }
    }

    /**
     * True as soon as the node or any descendant is in selected, stopping at the first match.
     */
    private boolean containsAnySelected(Collection<Long> selected, DsApiTargetInfoOverview source) {
        if (null == source) {
            return false;
        }
        if (selected.contains(source.id)) {
            return true;
        }
        if (null == source.childTargets) {
            return false;
        }
        for (DsApiTargetInfoOverview o : source.childTargets) {
            if(containsAnySelected(selected, o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that checks a node before its children and returns the first match, or
     * null.
     */
    private DsApiTargetInfoOverview findTarget(DsApiTargetInfoOverview source, long id) {
        if (null == source) {
            return null;
        }
        if (id == source.id) {
            return source;
        }
        if (null == source.childTargets) {
            return null;
        }

        DsApiTargetInfoOverview found;
        for (DsApiTargetInfoOverview o : source.childTargets) {
            found = findTarget(o, id);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    public static TargetSelectionCache getInstance() {
        if (null == instance) {
            instance = new TargetSelectionCache();
        }
        return instance;
    }

    /**
     * A null node counts as fully selected; otherwise the node and every descendant must be in the
     * set. For example, A selected with child B selected but grandchild C unselected gives false.
     */
    private boolean isFullySelected(DsApiTargetInfoOverview target) {
        if (null == target) {
            return true;
        }
        if (!selectedIds.getValue().contains(target.id)) {
            return false;
        }
        if (null == target.childTargets) {
            return true;
        }
        for (DsApiTargetInfoOverview o : target.childTargets) {
            if (!selectedIds.getValue().contains(o.id)) {
                return false;
            }
            if (!isFullySelected(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void perform() {
        instance = null;
    }

    /**
     * Runs a breadth-first pass per definition. A fully selected node is taken whole and its
     * children are not queued, so descendants never appear separately. With A having children B
     * and C: all three selected gives [A], and only B selected gives [B]. The pass also rebuilds
     * selectedIdList.
     */
    public List<DsApiTargetInfoOverview> getSelectableTargets() {
        // This is simply flattening the tree to return only the topmost fully selected nodes
        List<DsApiTargetInfoOverview> selectables = new ArrayList<>();
        selectedIdList.clear();
        DsApiTargetInfoOverview test;
        Queue<DsApiTargetInfoOverview> q = new LinkedList<>();
        for (DsApiTargetDefPermissions permission : permissions) {
            q.clear();
            q.addAll(permission.targets);
            while (!q.isEmpty()) {
                test = q.poll();
                if (isFullySelected(test)) {
                    selectables.add(test);
                    // go ahead and track the id as well
                    selectedIdList.add(test.id);
                    continue;
                }
                if (null == test.childTargets) {
                    continue;
                }
                q.addAll(test.childTargets);
            }
        }

        return selectables;
    }

    /**
     * Every Required definition needs at least one selected node in its tree; the results are
     * ANDed, and having no Required definitions gives true. For example, two Required definitions
     * where only one has a selected target gives false.
     */
    public boolean isRequiredSatisfied() {
        // no required flags, fine
        //  otherwise, require that every required permission has at least one target selected
        boolean satisfied = true;
        DsApiTargetInfoOverview parent;
        for (DsApiTargetDefPermissions permission : permissions) {
            if (permission.getSelectionMode() != DsApiEnums.AllowOrRequireEnum.Required) {
                continue;
            }
            // A synthetic parent lets one recursive call cover all top-level targets of the
            // definition.
            parent = new DsApiTargetInfoOverview();
            parent.childTargets = permission.targets;
            satisfied = satisfied && containsAnySelected(selectedIds.getValue(), parent);
        }
        return satisfied;
    }

    public List<DsApiTargetDefPermissions> getPermissions() {
        return permissions;
    }

    /**
     * Each definition's targets are wrapped under a root with id -1, so the root only matches when
     * -1 itself is requested. It returns null when no definition contains the id.
     */
    public DsApiTargetInfoOverview findTargetById(long id) {
        DsApiTargetInfoOverview found = null;
        DsApiTargetInfoOverview parent;
        for (DsApiTargetDefPermissions permission : permissions) {
            parent = new DsApiTargetInfoOverview();
            parent.id = -1L;
            parent.childTargets = permission.targets;
            found = findTarget(parent, id);
            if (null != found) {
                return found;
            }
        }
        return found;
    }

    public LiveData<Set<Long>> getSelectedIdsLiveData() {
        return selectedIds;
    }

    public List<Long> getSelectedIdList() {
        // An empty list means stale or not yet computed, so it recomputes. When nothing is fully
        // selected it recomputes on every call. The returned list is the live field that later
        // selection changes clear.
        if (selectedIdList.isEmpty()) {
            getSelectableTargets();
        }
        return selectedIdList;
    }

    public boolean isSelected(Long targetId) {
        return selectedIds.getValue().contains(targetId);
    }

    /**
     * Required targets are added to the existing set rather than replacing it, so earlier
     * selections stay; the post then notifies observers.
     */
    public void setPermissions(List<DsApiTargetDefPermissions> targetDefPermissions) {
        this.permissions = targetDefPermissions;
        for (DsApiTargetDefPermissions permission : targetDefPermissions) {
            if (permission.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
                for (DsApiTargetInfoOverview overview : permission.targets) {
                    collectSelectedIds(overview);
                }
            }
        }
        publishSelection();
    }

    public void clearSelection() {
        selectedIds.setValue(new HashSet<>());
        selectedIdList.clear();
    }

    /**
     * Stores the caller's set itself, so later changes the caller makes to it also change this
     * cache.
     */
    public void setSelectedIds(Set<Long> idSet) {
        selectedIds.setValue(idSet);
        // invalidate the previously calculated list, as it is no longer up to date
        selectedIdList.clear();
    }

    public void publishSelection() {
        // triggers the listeners
        Set<Long> ids = selectedIds.getValue();
        // Re-posts the same set object so observers run after in-place changes such as
        // setSelected; delivery happens later on the main thread.
        selectedIds.postValue(ids);
    }

    /**
     * Changes the set in place without notifying observers; call publishSelection to notify them.
     */
    public void setSelected(Long targetId, boolean select) {
        if (select) {
            selectedIds.getValue().add(targetId);
        } else {
            selectedIds.getValue().remove(targetId);
        }
        // invalidate the previously calculated list, as it is no longer up to date
        selectedIdList.clear();
    }

}
