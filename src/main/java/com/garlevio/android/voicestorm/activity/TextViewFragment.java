/*
 * Shows a single text, given either as a CharSequence or as a string resource id, which the
 * factory methods place in the arguments and onCreate reads back.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlevio.enterprise.iamvz.R;

public class TextViewFragment extends Fragment {
    private CharSequence message;
    private int resId;

    /**
     * Only the resource key is stored, so onCreate finds no message and falls back to this id; an
     * id of 0 sets no text.
     */
    public static TextViewFragment newInstanceFromResId(int resId) {
        TextViewFragment textViewFragment = new TextViewFragment();
        Bundle args = new Bundle();
        args.putInt("com.garlevio.android.voicestorm.ResId", resId);
        textViewFragment.setArguments(args);
        return textViewFragment;
    }

    public static TextViewFragment newInstanceFromMessage(CharSequence message) {
        TextViewFragment textViewFragment = new TextViewFragment();
        Bundle args = new Bundle();
        args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        textViewFragment.setArguments(args);
        return textViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys leave message null and resId 0.
            message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
            resId = args.getInt("com.garlevio.android.voicestorm.ResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_view, container, false);
        TextView textView = rootView.findViewById(R.id.text_view_message);
        // The message wins when both are set; with neither, the layout's own text stays.
        if (message != null) {
            textView.setText(message);
        } else if (resId != 0) {
            textView.setText(resId);
        }
        return rootView;
    }
}
