package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The organization's divisions as a list of check boxes. It remembers the selection it was given,
 * so it can tell whether the member changed it and put it back; every change is reported with
 * whether anything is selected.
 */
public class DivisionsView extends LinearLayout {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean anySelected, String message);
    }

    public interface SelectionListener extends OnSelectionChangedListener {
    }

    private final List<DsApiDivision> divisions = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    private final Set<Long> initialSelection = new LinkedHashSet<>();
    private boolean editMode = true;
    @Nullable private OnSelectionChangedListener listener;

    public DivisionsView(Context context) {
        this(context, null);
    }

    public DivisionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether there is any division a member can be offered. */
    public static boolean hasDivisions(@Nullable DsApiDivisions divisions) {
        if (divisions == null || divisions.divisions == null) return false;
        for (DsApiDivision d : divisions.divisions) {
            if (!d.memberHidden) return true;
        }
        return false;
    }

    public static boolean shouldShow(@Nullable DsApiDivisions divisions) {
        return hasDivisions(divisions);
    }

    /** Shows the divisions offered to members, with the member's own ones checked. */
    public static void setDivisions(DivisionsView view, @Nullable DsApiDivisions divisions, @Nullable List<?> userDivisionIds) {
        List<DsApiDivision> offered = new ArrayList<>();
        if (divisions != null && divisions.divisions != null) {
            for (DsApiDivision d : divisions.divisions) {
                if (!d.memberHidden) offered.add(d);
            }
        }
        Set<Long> selected = new LinkedHashSet<>();
        if (userDivisionIds != null) {
            for (Object id : userDivisionIds) {
                if (id instanceof Number) selected.add(((Number) id).longValue());
                if (id instanceof DsApiDivision) selected.add(((DsApiDivision) id).divisionId);
            }
        }
        view.show(offered, selected);
    }

    public static void setSelectionCallback(DivisionsView view, @Nullable SelectionListener listener) {
        view.setOnSelectionChangedListener(listener);
    }

    /** Shows these divisions, none checked. */
    public void setDivisions(List<DsApiDivision> divisions) {
        show(divisions, new LinkedHashSet<>());
    }

    public void setOnSelectionChangedListener(@Nullable OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (CheckBox box : boxes) box.setEnabled(editMode);
    }

    public boolean hasChanges() {
        return !currentSelection().equals(initialSelection);
    }

    public Collection<DsApiDivision> getSelectedDivisions() {
        return getOrderedSelectedDivisions();
    }

    /** The checked divisions in the order shown. */
    public List<DsApiDivision> getOrderedSelectedDivisions() {
        List<DsApiDivision> result = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) result.add(divisions.get(i));
        }
        return result;
    }

    /** Takes the current selection as the one to compare with and to reset to. */
    public void applySelection() {
        initialSelection.clear();
        initialSelection.addAll(currentSelection());
    }

    /** Checks the given division ids, or the remembered selection when [divisionIds] is null. */
    public void reset(@Nullable Collection<Long> divisionIds) {
        Set<Long> target = divisionIds != null ? new LinkedHashSet<>(divisionIds) : initialSelection;
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(target.contains(divisions.get(i).divisionId));
        }
        notifySelection();
    }

    private void show(List<DsApiDivision> shown, Set<Long> selected) {
        removeAllViews();
        divisions.clear();
        boxes.clear();
        initialSelection.clear();
        for (DsApiDivision division : shown) {
            CheckBox box = new CheckBox(getContext());
            box.setText(division.name);
            box.setChecked(selected.contains(division.divisionId));
            if (box.isChecked()) initialSelection.add(division.divisionId);
            box.setEnabled(editMode);
            box.setOnCheckedChangeListener((b, checked) -> notifySelection());
            divisions.add(division);
            boxes.add(box);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        notifySelection();
    }

    private Set<Long> currentSelection() {
        Set<Long> ids = new LinkedHashSet<>();
        for (DsApiDivision d : getOrderedSelectedDivisions()) ids.add(d.divisionId);
        return ids;
    }

    private void notifySelection() {
        // no message: the profile's divisions screen shows one as an error that stops the save
        if (listener != null) listener.onSelectionChanged(!currentSelection().isEmpty(), null);
    }
}
