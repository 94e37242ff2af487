/*
 * Edits the tag selection held in TagCache: beginEditing saves a copy of the current selection,
 * onTagChecked replaces the selection with a new list that adds or drops one tag, and
 * discardChanges restores the saved copy once and then forgets it.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.List;

/** Checks and unchecks post tags in TagCache; an editing session can be discarded. */
public class TagViewModel extends ViewModel {
    private List<DsApiPostTag> saved;

    public void beginEditing() {
        saved = new ArrayList<>(TagCache.getInstance().getSelectedTags());
    }

    public void discardChanges() {
        if (saved != null) {
            TagCache.getInstance().setSelectedTags(saved);
            saved = null;
        }
    }

    public void onTagChecked(DsApiPostTag tag, boolean checked) {
        List<DsApiPostTag> selected = new ArrayList<>();
        for (DsApiPostTag each : TagCache.getInstance().getSelectedTags()) {
            // Tags are matched by id, so checking an already selected tag moves it to the end
            // instead of duplicating it.
            if (each.id != tag.id) selected.add(each);
        }
        if (checked) selected.add(tag);
        TagCache.getInstance().setSelectedTags(selected);
    }
}
