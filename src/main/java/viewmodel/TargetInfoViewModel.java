/*
 * Drives the target picker over the TargetSelectionCache singleton, which holds the selected id
 * set and the id-to-target lookup. Targets come from permission entries, each holding a tree of
 * targets linked through childTargets, and getAllTargets flattens those trees. Rows bind per-id
 * observables that are created on first request and kept in maps. Each selection change goes to
 * the cache, then publishSelection, then refreshChecks, which updates every observable already
 * handed out. parents is a stack of ids for walking into child lists, and load saves the selection
 * so cancel can restore it.
 */
package viewmodel;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The audience (targets) picked for a manager post, over TargetSelectionCache: the definitions the
 * manager may target, search, the per-target check states the rows bind, the walk into child
 * targets, and cancel back to the selection the screen opened with.
 */
public class TargetInfoViewModel extends ViewModel {
    /**
     * The "all" box; only setChecked changes it, and refreshChecks does not recompute it.
     */
    private final ObservableBoolean checked = new ObservableBoolean(false);
    /**
     * Keyed by target id and never pruned, so each bind for an id gets the same object and
     * refreshChecks can update it.
     */
    private final Map<Long, ObservableBoolean> checks = new HashMap<>();
    private final Map<Long, ObservableField<String>> statusTexts = new HashMap<>();
    private final Map<Long, ObservableBoolean> statusShown = new HashMap<>();
    private final Deque<Long> parents = new ArrayDeque<>();
    /**
     * Null until load(), so cancel does nothing before then.
     */
    private Set<Long> saved;

    private TargetSelectionCache cache() {
        return TargetSelectionCache.getInstance();
    }

    /** Remembers the selection so cancel() can return to it. */
    public void load() {
        // Copied so later selection changes leave the saved set untouched.
        saved = new HashSet<>(cache().getSelectedIdsLiveData().getValue());
        refreshChecks();
    }

    public void cancel() {
        if (saved != null) {
            // A copy is passed so the saved set stays intact for a later cancel.
            cache().setSelectedIds(new HashSet<>(saved));
            cache().publishSelection();
            refreshChecks();
        }
    }

    public List<DsApiTargetDefPermissions> getPermissions() {
        return cache().getPermissions();
    }

    public boolean isSubmitAllEnabled() {
        // Counts the flattened tree: one target with one child gives 2, which enables the option.
        return getAllTargets().size() > 1;
    }

    public List<DsApiTargetInfoOverview> getTargetsForDefinition(long definitionId) {
        for (DsApiTargetDefPermissions permission : getPermissions()) {
            // The first definition with that id and a non-null target list wins; if there is none,
            // a new empty list is returned.
            if (permission.targetDefinitionId == definitionId && permission.targets != null) {
                return permission.targets;
            }
        }
        return new ArrayList<>();
    }

    /** Targets whose name contains the query, each with the query (the row highlights it). */
    public List<Pair<DsApiTargetInfoOverview, String>> search(String query) {
        List<Pair<DsApiTargetInfoOverview, String>> found = new ArrayList<>();
        // A null or blank query becomes "", which every named target contains, so all named
        // targets are returned. Each pair carries the original, untrimmed query.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (DsApiTargetInfoOverview target : getAllTargets()) {
            if (target.name != null && target.name.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(new Pair<>(target, query));
            }
        }
        return found;
    }

    private List<DsApiTargetInfoOverview> getAllTargets() {
        List<DsApiTargetInfoOverview> all = new ArrayList<>();
        for (DsApiTargetDefPermissions permission : getPermissions()) {
            collect(permission.targets, all);
        }
        return all;
    }

    /**
     * Depth-first, parent before children: A with children A1 and A2, followed by B, gives A, A1,
     * A2, B.
     */
    private static void collect(List<DsApiTargetInfoOverview> targets, List<DsApiTargetInfoOverview> into) {
        if (targets == null) return;
        for (DsApiTargetInfoOverview target : targets) {
            into.add(target);
            collect(target.childTargets, into);
        }
    }

    public boolean isSubmitTarget(long id) {
        return cache().isSelected(id);
    }

    public void selectTarget(DsApiTargetInfoOverview target, boolean select) {
        setTargetSelected(target, select);
    }

    public void setTargetSelected(DsApiTargetInfoOverview target, boolean select) {
        if (target == null) return;
        // Publishing after the change lets LiveData observers see the new set before the row
        // observables are refreshed.
        cache().setSelected(target.id, select);
        cache().publishSelection();
        refreshChecks();
    }

    public void select(long id) {
        cache().setSelected(id, true);
        cache().publishSelection();
        refreshChecks();
    }

    /** The "all" check: selecting it selects every target, clearing it clears the selection. */
    public ObservableBoolean getChecked() {
        return checked;
    }

    public void setChecked(boolean all) {
        checked.set(all);
        if (all) {
            // Selects every target in every definition at every depth; each target is added
            // individually, so a previous selection is kept.
            for (DsApiTargetInfoOverview target : getAllTargets()) cache().setSelected(target.id, true);
        } else {
            cache().clearSelection();
        }
        cache().publishSelection();
        refreshChecks();
    }

    public ObservableBoolean getChecked(DsApiTargetInfoOverview target) {
        // A null target is mapped to id 0.
        long id = target == null ? 0 : target.id;
        ObservableBoolean check = checks.get(id);
        if (check == null) {
            check = new ObservableBoolean(cache().isSelected(id));
            checks.put(id, check);
        }
        return check;
    }

    private void refreshChecks() {
        for (Map.Entry<Long, ObservableBoolean> entry : checks.entrySet()) {
            // Only ids whose observables have already been requested are refreshed.
            entry.getValue().set(cache().isSelected(entry.getKey()));
        }
        for (Map.Entry<Long, ObservableField<String>> entry : statusTexts.entrySet()) {
            entry.getValue().set(statusOf(entry.getKey()));
            // Shown exactly when the target has children, because statusOf returns null for leaves
            // and unknown ids.
            getStatusShown(entry.getKey()).set(entry.getValue().get() != null);
        }
    }

    /** "n of m selected" for a target with children, none for a leaf. */
    private String statusOf(long id) {
        DsApiTargetInfoOverview target = cache().findTargetById(id);
        if (target == null || target.childTargets == null || target.childTargets.isEmpty()) return null;
        int selected = 0;
        for (DsApiTargetInfoOverview child : target.childTargets) {
            if (cache().isSelected(child.id)) selected++;
        }
        // With three children of which one is selected, this gives "1/3".
        return selected + "/" + target.childTargets.size();
    }

    public ObservableField<String> getStatusText(long id) {
        ObservableField<String> text = statusTexts.get(id);
        if (text == null) {
            text = new ObservableField<>(statusOf(id));
            statusTexts.put(id, text);
        }
        return text;
    }

    public ObservableBoolean getStatusShown(long id) {
        ObservableBoolean shown = statusShown.get(id);
        if (shown == null) {
            shown = new ObservableBoolean(statusOf(id) != null);
            statusShown.put(id, shown);
        }
        return shown;
    }

    /** Targets with children show an arrow instead of a check box. */
    public boolean isIconShown(long id) {
        DsApiTargetInfoOverview target = cache().findTargetById(id);
        return target != null && target.childTargets != null && !target.childTargets.isEmpty();
    }

    /** Child rows are indented one step per level below the definition. */
    public int getPaddingStart(Context context, long parentId, DsApiTargetInfoOverview target) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, top-level rows get 32 px and rows inside a parent get 64 px; only parentId
        // decides this, so deeper levels get the same padding.
        return Math.round((parentId > 0 ? 32 : 16) * density);
    }

    public List<DsApiTargetInfoOverview> getCurrentTargets() {
        // The last id pushed is the parent currently open.
        Long parent = parents.peekLast();
        if (parent != null) {
            DsApiTargetInfoOverview target = cache().findTargetById(parent);
            // An unknown parent id, or a parent without children, gives an empty list.
            return target == null || target.childTargets == null ? new ArrayList<>() : target.childTargets;
        }
        // At the top level, the list shows the selected targets instead of all targets.
        return getSelectedTargetList();
    }

    public List<DsApiTargetInfoOverview> getSelectedTargetList() {
        List<DsApiTargetInfoOverview> selected = new ArrayList<>();
        for (DsApiTargetInfoOverview target : getAllTargets()) {
            if (cache().isSelected(target.id)) selected.add(target);
        }
        return selected;
    }

    public LiveData<Set<Long>> getSelectedTargets() {
        return cache().getSelectedIdsLiveData();
    }

    public String getTargetLabel(DsApiTargetInfoOverview target) {
        return target == null ? "" : target.name;
    }

    public long getCurrentParentId() {
        Long parent = parents.peekLast();
        // Returns 0 at the top level, which getPaddingStart treats as having no parent.
        return parent == null ? 0 : parent;
    }

    public void pushParent(long id) {
        parents.addLast(id);
    }

    public void popParent() {
        // Popping at the top level does nothing.
        parents.pollLast();
    }

    public int getParentDepth() {
        return parents.size();
    }
}
