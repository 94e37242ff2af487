/*
 * Lets the user set, verify or delete the account email, reading and updating the user held by
 * SessionManager. Saving posts the edited user through ProfileTaskFragment. A successful save
 * records pendingEmail and shows a dialog whose button reveals the PIN entry. The six-character
 * code from PINView goes to EmailTaskFragment for verification, and a successful check refreshes
 * the session user. Results come back through callbacks built by createFragmentCallback, and each
 * callback name matches one of the @CallbackKeep methods here. pendingEmail and emailVerified,
 * together with the field text, decide whether the Done item appears.
 */
package com.garlevio.android.voicestorm.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import app.binding.FragmentEmailSettingBinding;

import app.net.ApiLogger;
import app.net.ResponseUtils;
import app.net.SessionManager;

public class EmailSettingFragment extends HelperFragment implements GenericDialogFragment.DialogCallback {

  public static final String FRAGMENT_TAG = EmailSettingFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Set in onCreateView. Every helper below dereferences it, so they may run only once the view
   * exists.
   */
  private FragmentEmailSettingBinding binding;

  /**
   * Last known account address: taken from the session user, replaced by a successful save or
   * verify, and cleared after deletion. While it is non-empty, an empty field plus Done means
   * delete.
   */
  private String pendingEmail;
  /**
   * True only while the shown address is verified. Any edit to the field sets it back to false,
   * which can bring the Done item back.
   */
  private boolean emailVerified;

  /**
   * Puts the message in the header and hides the email hint area. showMessage does the opposite,
   * and both make frameRoot visible.
   */
  private void showError(int resMessage) {
    binding.frameRoot.setVisibility(View.VISIBLE);
    binding.emailLayout.setVisibility(View.GONE);
    binding.headerLayout.setVisibility(View.VISIBLE);
    binding.titleText.setText(resMessage);
  }

  private void showMessage(int resMessage) {
    binding.frameRoot.setVisibility(View.VISIBLE);
    binding.emailLayout.setVisibility(View.VISIBLE);
    binding.emailHintText.setText(resMessage);
    binding.headerLayout.setVisibility(View.GONE);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  /**
   * Removing the listener as well as hiding the button stops an invisible button from clearing
   * text. INVISIBLE keeps its layout space, so the field does not shift.
   */
  private void hideClearButton() {
    binding.saveButton.setVisibility(View.INVISIBLE);
    binding.saveButton.setOnClickListener(null);
  }

  /**
   * The clear button shows only while the field is focused and holds text. Losing focus always
   * hides it.
   */
  private void onEmailFocusChanged(View v, boolean hasFocus) {
    if (hasFocus) {
      if (binding.emailInput.getText().length() != 0) {
        showClearButton();
      }
    } else {
      hideClearButton();
    }
  }

  /**
   * Called by PINView once six characters are typed. The result arrives in onVerifyEmail.
   */
  private void verifyPinCode(String enteredPin) {
    EmailTaskFragment taskFragment = EmailTaskFragment.findOrCreate(getFragmentManager());
    DsApiUser currentUser = SessionManager.getInstance().getCurrentUser();
    taskFragment.verifyEmail(currentUser.id, enteredPin, createFragmentCallback("onVerifyEmail"));
  }

  /**
   * Resends to whatever is in the field now, not to pendingEmail. It is wired to cancelButton in
   * onCreateView.
   */
  private void resendEmail(View v) {
    EmailTaskFragment taskFragment = EmailTaskFragment.findOrCreate(getFragmentManager());
    DsApiUser currentUser = SessionManager.getInstance().getCurrentUser();
    String currentEmail = binding.emailInput.getText().toString();
    taskFragment.sendVerifyEmail(currentUser.id, currentEmail, createFragmentCallback("onResendEmail"));
  }

  @CallbackKeep
  private void onDeleteEmail(DsApiResponse<DsApiUser> response) {
    if (ResponseUtils.isSuccessful(response)) {
      ProfileTaskFragment fragment = ProfileTaskFragment.Companion.obtain(getParentFragmentManager());
      fragment.refreshCurrentUser(createFragmentCallback("onRefreshDeleteUser"));
    }
  }

  @CallbackKeep
  private void onRefreshDeleteUser() {
    if (getActivity() != null)
      getActivity().invalidateOptionsMenu();
    showMessage(R.string.message_email_deleted);
    pendingEmail = null;
  }

  @CallbackKeep
  private void onRefreshVerifyUser() {
    pendingEmail = SessionManager.getInstance().getCurrentUser().email;
    emailVerified = true;
    if (getActivity() != null)
      getActivity().invalidateOptionsMenu();
    showMessage(R.string.message_verification_successful);
    binding.buttonLayout.setVisibility(View.GONE);
    binding.emailInput.setSelection(binding.emailInput.length());
  }

  @CallbackKeep
  private void onResendEmail(DsApiResponse<DsApiSuccess> response) {
    if (ApiLogger.isSuccess(response)) {
      showVerificationDialog();
    } else {
      handleApiErrors(true, null, null, response.error);
    }
  }

  @CallbackKeep
  private void onSendEmail(DsApiResponse<DsApiUser> response) {
    if (ApiLogger.isSuccess(response)) {
      // Keeps the address as returned by the server rather than the typed text.
      pendingEmail = response.result.email;
      showVerificationDialog();
    } else {
      handleApiErrors(true, null, null, response.error);
    }
  }

  @CallbackKeep
  private void onVerifyEmail(DsApiResponse<DsApiSuccess> response) {
    if (ResponseUtils.isSuccessful(response)) {
      ProfileTaskFragment fragment = ProfileTaskFragment.Companion.obtain(getParentFragmentManager());
      fragment.refreshCurrentUser(createFragmentCallback("onRefreshVerifyUser"));
    } else {
      showError(R.string.message_verification_failed);
      binding.buttonLayout.setVisibility(View.VISIBLE);
      binding.pinEntryView.requestFocus();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentEmailSettingBinding.inflate(inflater, container, false);
    // frameRoot stays hidden until a message or error is shown.
    binding.frameRoot.setVisibility(View.GONE);
    hideClearButton();

    DsApiUser currentUser = SessionManager.getInstance().getCurrentUser();
		// An address that exists but is unverified opens the PIN entry straight away. With no
		// address (email null) only the field is shown.
		if(!(currentUser.isEmailVerified) && currentUser.email != null) {
      showError(R.string.message_verify_email_address);
      binding.buttonLayout.setVisibility(View.VISIBLE);
      binding.pinEntryView.requestFocus();
		} else {
      binding.buttonLayout.setVisibility(View.GONE);
    }
    // These run before the watcher is attached, so prefilling the field at the next step does not
    // fire onTextChanged and reset emailVerified to false.
    emailVerified = currentUser.isEmailVerified;
    pendingEmail = currentUser.email;

    binding.emailInput.setText(pendingEmail);
    binding.emailInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
          showClearButton();
        } else {
          hideClearButton();
        }
        // Every edit rebuilds the menu, hides any message and marks the address unverified.
        getActivity().invalidateOptionsMenu();
        binding.frameRoot.setVisibility(View.GONE);
        emailVerified = false;
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    binding.emailInput.setOnFocusChangeListener((v, hasFocus) -> EmailSettingFragment.this.onEmailFocusChanged(v, hasFocus));
    binding.pinEntryView.setListener(pin -> EmailSettingFragment.this.verifyPinCode(pin));
    binding.cancelButton.setOnClickListener(v -> EmailSettingFragment.this.resendEmail(v));
    return binding.getRoot();
  }

  @Override
  public void onDialogButtonPressed(Bundle args) {
    binding.buttonLayout.setVisibility(View.VISIBLE);
    binding.pinEntryView.requestFocus();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.clear();
    // Example: a verified user with a stored address has emailVerified true, so there is no Done
    // item until the first edit sets it to false.
    if (!emailVerified && (pendingEmail != null || !TextUtils.isEmpty(binding.emailInput.getText()))) {
      inflater.inflate(R.menu.menu_done, menu);
    }
    getHelperActivity().resetMenuIconTint();
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // There are three cases: valid typed address means save; non-empty but invalid text means show
    // an error; empty field with a pending address means delete.
    if (item.getItemId() == R.id.menu_done) {
      String currentEmail = binding.emailInput.getText().toString();
      if (!TextUtils.isEmpty(currentEmail)) {
        if (Patterns.EMAIL_ADDRESS.matcher(currentEmail).matches()) {
          binding.frameRoot.setVisibility(View.GONE);
          saveEmail(currentEmail);
          return true;
        } else {
          showError(R.string.message_enter_valid_email_address);
          return super.onOptionsItemSelected(item);
        }
      } else if (!TextUtils.isEmpty(pendingEmail)) {
        EmailTaskFragment taskFragment = EmailTaskFragment.findOrCreate(getFragmentManager());
        DsApiUser currentUser = SessionManager.getInstance().getCurrentUser();
        taskFragment.deleteEmail(currentUser.id, createFragmentCallback("onDeleteEmail"));
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private void clearEmailText(View v) {
    binding.emailInput.setText("");
  }

  private void saveEmail(String newEmail) {
    ProfileTaskFragment fragment = ProfileTaskFragment.Companion.obtain(getParentFragmentManager());
    DsApiUser user = SessionManager.getInstance().getCurrentUser();
    // The new address is set on the user returned by SessionManager before it is posted. The
    // result arrives in onSendEmail.
    user.email = newEmail;
    fragment.postUser(user, true, createFragmentCallback("onSendEmail"));
  }

  private void postTouchDelegate() {
    final View parent = (View) binding.saveButton.getParent();
    // Posting defers the measurement until after the parent's next layout pass.
    parent.post( () -> EmailSettingFragment.this.expandClearTouchArea(parent));
  }

  private void expandClearTouchArea(View parent) {
    // Post in the parent's message queue to make sure the parent lays out its children before we call getHitRect()
    Rect delegateArea = new Rect();
    binding.saveButton.getHitRect(delegateArea);
    // Grows the button's hit rect by 100 pixels on every side. For example, a 48x48 button becomes
    // a 248x248 touch target.
    int dim = 100;
    delegateArea.top -= dim;
    delegateArea.left -= dim;
    delegateArea.bottom += dim;
    delegateArea.right += dim;
    // Each call replaces any delegate the parent already had.
    TouchDelegate expandedArea = new TouchDelegate(delegateArea, binding.saveButton);
    // give the delegate to an ancestor of the view we're delegating the area to
    parent.setTouchDelegate(expandedArea);
  }

  private void showVerificationDialog() {
    String title = getString(R.string.message_verification_email_title);
    String body = getString(R.string.message_verification_email_content);
    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(null, title, body);
    String btnOk = getString(R.string.ok);
    dialogFragment.setPositiveButtonText(btnOk);
    // Registering this fragment routes the OK button to onDialogButtonPressed.
    dialogFragment.setCallback(this, this);
    dialogFragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
  }

  private void showClearButton() {
    binding.saveButton.setVisibility(View.VISIBLE);
    postTouchDelegate();
    // Called on every focus gain and every text change, so the touch delegate and the listener are
    // rebuilt each time.
    binding.saveButton.setOnClickListener(v -> EmailSettingFragment.this.clearEmailText(v));
  }
}
