package viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Category picking for a manager post: an editing copy of CategorySelectionCache's selection that
 * the rows check and uncheck, saved back to the cache or dropped when editing finishes.
 */
public class CategorySelectHandler extends ViewModel {
    private final Map<Long, ObservableBoolean> selected = new HashMap<>();
    private Set<Long> editing = new HashSet<>();

    public void beginEditing() {
        Set<Long> current = CategorySelectionCache.getInstance().getSelectedIdsLiveData().getValue();
        editing = current == null ? new HashSet<>() : new HashSet<>(current);
        for (Map.Entry<Long, ObservableBoolean> entry : selected.entrySet()) {
            entry.getValue().set(editing.contains(entry.getKey()));
        }
    }

    public ObservableBoolean getSelected(long categoryId) {
        ObservableBoolean value = selected.get(categoryId);
        if (value == null) {
            value = new ObservableBoolean(editing.contains(categoryId));
            selected.put(categoryId, value);
        }
        return value;
    }

    public void setSelected(long categoryId, boolean checked) {
        if (checked && CategorySelectionCache.getInstance().isSelectable(categoryId)) {
            editing.add(categoryId);
        } else {
            editing.remove(categoryId);
        }
        getSelected(categoryId).set(editing.contains(categoryId));
    }

    public void saveSelection() {
        CategorySelectionCache.getInstance().setSelectedIds(editing);
    }

    /** Ends the editing session; unsaved checks are dropped. */
    public void finishEditing() {
        beginEditing();
    }
}
