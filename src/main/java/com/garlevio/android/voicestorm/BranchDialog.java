/*
 * Shows a list dialog of options, each with an icon, a label and an int id. The Builder collects
 * the options in four parallel lists, with one entry per option in each. In show() it flattens
 * them into arrays in the arguments Bundle, and onCreateDialog rebuilds the list from those
 * arrays. Picking a row maps its position to the option's id and passes it to onItemSelected. That
 * method notifies the listener set on this instance and the parcelled callback.
 */
package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;

import java.util.ArrayList;

/**
 * A dialog listing options ("branches"), each with an id; picking one closes the dialog and passes
 * the id to {@link #onItemSelected(int)}: to the listener and to the callback (as its extra).
 */
public class BranchDialog extends DialogFragment {
    private static final String TAG = "BranchDialog";
    private static final String ARG_TITLE = "title";
    private static final String ARG_ICONS = "icons";
    private static final String ARG_TEXT_IDS = "textIds";
    private static final String ARG_TEXTS = "texts";
    private static final String ARG_IDS = "ids";
    private static final String ARG_CALLBACK = "callback";

    public interface Listener {
        void onSelectBranch(int branchId);
    }

    /**
     * Only Builder.show sets this, on the instance it creates. It is not in the arguments, so a
     * dialog rebuilt by the system from its arguments has no listener and only the callback is
     * told.
     */
    private Listener listener;

    public static BranchDialogBuilder create() {
        return new BranchDialogBuilder();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Called with the id of the picked option. */
    protected void onItemSelected(int id) {
        if (listener != null) listener.onSelectBranch(id);
        // The callback gets the activity and the picked id as its extra. With no callback, only
        // the listener hears of the pick.
        Callback callback = requireArguments().getParcelable(ARG_CALLBACK);
        if (callback != null) callback.invoke(requireActivity(), id);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int[] icons = args.getIntArray(ARG_ICONS);
        int[] textIds = args.getIntArray(ARG_TEXT_IDS);
        String[] texts = args.getStringArray(ARG_TEXTS);
        int[] ids = args.getIntArray(ARG_IDS);
        ArrayList<String> labels = new ArrayList<>();
        // The arrays have equal length because every add call appends to all four lists. A label
        // is the stored text when one is set, else the string resource.
        for (int i = 0; i < ids.length; i++) {
            labels.add(texts[i] != null ? texts[i] : getString(textIds[i]));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), android.R.layout.select_dialog_item, android.R.id.text1, labels) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The icon goes at the start of the row. An icon of 0, as addOption gives, sets no
                // drawable.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[position], 0, 0, 0);
                return view;
            }
        };
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext())
                .setAdapter(adapter, (d, which) -> {
                    // which is the row position, the same index into ids. For example, with
                    // options added with ids 7 then 3, tapping the second row reports 3. The id is
                    // passed before the dialog closes.
                    onItemSelected(ids[which]);
                    dismissAllowingStateLoss();
                });
        // A title of 0, which means it was never set, leaves the dialog without a title.
        int title = args.getInt(ARG_TITLE);
        if (title != 0) dialog.setTitle(title);
        return dialog.create();
    }

    /** Collects the options; {@link #createDialog()} makes the dialog that shows them. */
    public static class Builder {
        private int title;
        private final ArrayList<Integer> icons = new ArrayList<>();
        private final ArrayList<Integer> textIds = new ArrayList<>();
        private final ArrayList<String> texts = new ArrayList<>();
        private final ArrayList<Integer> ids = new ArrayList<>();
        private Callback callback;
        private Listener listener;

        protected BranchDialog createDialog() {
            return new BranchDialog();
        }

        public Builder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public Builder addItem(@DrawableRes int icon, @StringRes int text, int id) {
            icons.add(icon);
            textIds.add(text);
            // A null text marks a resource option. addTextItem instead stores 0 as the resource
            // along with the text itself, and onCreateDialog checks the text first.
            texts.add(null);
            ids.add(id);
            return this;
        }

        public Builder addTextItem(@DrawableRes int icon, String text, int id) {
            icons.add(icon);
            textIds.add(0);
            texts.add(text);
            ids.add(id);
            return this;
        }

        public Builder addOption(@StringRes int text, int id) {
            return addItem(0, text, id);
        }

        public Builder addBranch(@StringRes int text, int id) {
            return addOption(text, id);
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public BranchDialog show(FragmentManager fragmentManager) {
            BranchDialog dialog = createDialog();
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE, title);
            args.putIntArray(ARG_ICONS, toArray(icons));
            args.putIntArray(ARG_TEXT_IDS, toArray(textIds));
            args.putStringArray(ARG_TEXTS, texts.toArray(new String[0]));
            args.putIntArray(ARG_IDS, toArray(ids));
            args.putParcelable(ARG_CALLBACK, callback);
            dialog.setArguments(args);
            dialog.listener = listener;
            dialog.show(fragmentManager, TAG);
            return dialog;
        }

        /**
         * Unboxes each Integer into a plain int array for the Bundle, keeping the order of the
         * options.
         */
        private static int[] toArray(ArrayList<Integer> values) {
            int[] array = new int[values.size()];
            for (int i = 0; i < array.length; i++) array[i] = values.get(i);
            return array;
        }
    }

    /** The builder {@link #create()} returns. */
    public static class BranchDialogBuilder extends Builder {
    }
}
