/*
 * A six-box code entry where the boxes only display characters and all typing goes into one hidden
 * EditText. Focusing any box moves focus to the hidden input and shows the soft keyboard. Each
 * text change copies the newest character, uppercased, into its box and clears the boxes after it.
 * A delete key press removes the last character and its box. When the hidden text reaches six
 * characters and differs from the last delivered code, the keyboard is hidden and the listener
 * receives the code once.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garlevio.enterprise.iamvz.R;

public class PINView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

	/**
	 * Box i shows character i of the hidden input.
	 */
	private EditText pinFields[];
	private EditText mHiddenPinInput;
	/**
	 * The last code handed to the listener. For example, after "ABC123" is delivered, deleting and
	 * retyping "3" gives the same code and nothing is sent, while typing "4" sends "ABC124".
	 */
	private String lastPin;
	/**
	 * Must be set before a sixth character is typed, since onTextChanged calls it without a null
	 * check.
	 */
	private PinEnteredListener listener;

	public interface PinEnteredListener {
		void onPinEntered(String enteredPin);
	}

	public PINView(Context context) {
		this(context, null);
	}

	public PINView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PINView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public PINView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		View layout = inflate(getContext(), R.layout.pin_view, this);
		// The hidden input must hold at most six characters, because onTextChanged indexes this
		// array by the input's length.
		pinFields = new EditText[6];
		pinFields[0] = layout.findViewById(R.id.pin0);
		pinFields[1] = layout.findViewById(R.id.pin1);
		pinFields[2] = layout.findViewById(R.id.pin2);
		pinFields[3] = layout.findViewById(R.id.pin3);
		pinFields[4] = layout.findViewById(R.id.pin4);
		pinFields[5] = layout.findViewById(R.id.pin5);

		mHiddenPinInput = layout.findViewById(R.id.pin_hidden);

		for (EditText e: pinFields) {
			e.setOnFocusChangeListener(this);
			e.setOnKeyListener(this);
		}

		mHiddenPinInput.addTextChangedListener(this);
		mHiddenPinInput.setOnKeyListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Only the six boxes redirect focus; the hidden input itself is ignored here.
		if (id == R.id.pin0
				|| id == R.id.pin1
				|| id == R.id.pin2
				|| id == R.id.pin3
				|| id == R.id.pin4
				|| id == R.id.pin5) {

			if (hasFocus) {
				setFocus(mHiddenPinInput);
				showKeyboard(mHiddenPinInput);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// Delete always consumes the key press, even when the input is empty. Other keys
			// return false so normal typing reaches the hidden input.
			if (v.getId() == R.id.pin_hidden) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					int currentLength = mHiddenPinInput.length();
					if (currentLength > 0) {
						pinFields[currentLength - 1].setText("");
						// Shortening the text fires onTextChanged, which clears the boxes after
						// the new length. When the text becomes empty, its else branch clears box
						// 0.
						mHiddenPinInput.setText(mHiddenPinInput.getText().subSequence(0, currentLength - 1));
					}
					return true;
				}
				return false;
			}
  	}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = s.length();
		if (length != 0) {
			// Example: typing "a" after "12" gives length 3, so box 2 shows "A" and boxes 3 to 5
			// are cleared.
			pinFields[length - 1].setText("" + Character.toUpperCase(s.charAt(length - 1)));
			for (int i=length; i<pinFields.length; i++) {
				pinFields[i].setText("");
			}
			if (length == 6 && !TextUtils.equals(s, lastPin)) {
				// Done typing the code, now let the listener have it
				hideKeyboard(pinFields[length - 1]);
				listener.onPinEntered(s.toString());
				lastPin = s.toString();
			}
		} else {
			pinFields[0].setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Hide the keyboard if it was showing - call when focus should change to something else
	 * @param view - the pin field that we were editing
	 */
	private void hideKeyboard(EditText view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Moves focus to the first pin field.
	 */
	public void setFocus() {
		// Focusing box 0 fires onFocusChange, which moves focus on to the hidden input and shows
		// the keyboard.
		if (pinFields != null && pinFields[0] != null) {
			setFocus(pinFields[0]);
		}
	}

	/**
	 * Make the given field focusable and request focus on it.
	 * @param field EditText for the pin field to select.
	 */
	private void setFocus(EditText field) {
		if (field == null)
			return;
		// Making the field focusable first lets requestFocus succeed on fields that were not
		// focusable before.
		field.setFocusable(true);
		field.setFocusableInTouchMode(true);
		field.requestFocus();
	}

	/**
	 * Auto show the keyboard so that the user can type in their pin.
	 * @param field EditText for the pin field to focus on.
	 */
	private void showKeyboard(EditText field) {
		if (field == null)
			return;

		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(field, 0);
	}
	
	public void setListener(PinEnteredListener listener) {
		this.listener = listener;
	}
}
