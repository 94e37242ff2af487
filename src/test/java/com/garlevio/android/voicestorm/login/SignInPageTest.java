/*
 * Drives the login screen's navigation host in three tests. The first goes from choose-method to
 * the sign-in form, to the registration web page and back, and then submits the filled form, which
 * starts Main. The second signs in a member with an incomplete profile and follows
 * complete-registration to a web page loaded with that member's email. The third checks that
 * forgot-password keeps Send off until an address is typed, and that the test server counts
 * exactly one reset request. Pages are told apart by the type of the host's primary navigation
 * fragment.
 */
package com.garlevio.android.voicestorm.login;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.AppStartTest;
import com.garlevio.android.voicestorm.Main;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/**
 * The choose-method page's button says how to sign in and opens the sign-in page; there the
 * new-account button opens the registration and the form signs the member in. A member whose
 * profile is not completed meets the complete-registration page. "Forgot password?" asks for a
 * reset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInPageTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The login screen the test opened. */
    private Activity login;

    /**
     * What a test leaves in the process (its class runs in one JVM): the login screen, never destroyed
     * here, keeps its view model, which would take the next test's sign-in result.
     */
    @After
    public void closeTheLoginScreen() {
        ((FragmentActivity) login).getViewModelStore().clear();
    }

    /**
     * String.valueOf turns a null label into "null", so the equality checks fail rather than
     * throw.
     */
    private static String word(Activity screen, int id) {
        return String.valueOf(((PrimaryButton) screen.findViewById(id)).getCurrentText());
    }

    /** The button the screen shows, of some size and on. */
    private static View shown(Activity screen, int id) throws InterruptedException {
        // waitFor polls until the view exists. The assert then requires it to be visible, measured
        // to a nonzero size and enabled, so a hidden, unlaid or disabled button fails here instead
        // of taking a click that does nothing.
        View button = waitFor(() -> screen.findViewById(id));
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0 && button.isEnabled());
        return button;
    }

    /** The login screen's page: the navigation host's current fragment. */
    private static Fragment page(Activity login) {
        // The container holds the navigation host; the page on show is the primary navigation
        // fragment of the host's child manager, which changes only after the navigation has run,
        // hence the frames calls before each check.
        Fragment host = ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void chooseMethodOpensTheSignInFormWhichSignsIn() throws Exception {
        login = AppTestRule.launch();
        waitForText(login, "Client Community");
        // One back tap from the launcher's sign-in screen gives the choose-method page, whose
        // primary button names the method.
        login.findViewById(R.id.login_back).performClick();
        frames(login);
        assertEquals("Sign in with email or username", word(login, R.id.login_primary_button));
        show(login);
        login.findViewById(R.id.login_primary_button).performClick();
        frames(login);
        waitFor(() -> page(login) instanceof LoginSignInFragment);

        assertEquals("Create an account", word(login, R.id.login_sign_in_new_account));
        login.findViewById(R.id.login_sign_in_new_account).performClick();
        frames(login);
        waitFor(() -> page(login) instanceof LoginWebFragment);
        // Back returns from the registration web page to the sign-in form, whose fields the next
        // steps fill.
        login.onBackPressed();
        frames(login);

        ((TextInput) login.findViewById(R.id.login_sign_in_email_or_username)).setText("alex.kim@client-site.example");
        ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText("Member#2026");
        // the password shows masked
        android.widget.EditText password = AppTestRule.find(login.findViewById(R.id.login_sign_in_password), android.widget.EditText.class, null);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertEquals("Sign in", word(login, R.id.login_sign_in_button));
        show(login);
        login.findViewById(R.id.login_sign_in_button).performClick();
        // A successful sign-in shows up as Main in the shadow's queue of started activities.
        Intent started = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void incompleteProfileCompletesRegistrationOnTheWebSignIn() throws Exception {
        // Assigned to the field so the after-step can clear this screen's view models.
        login = AppStartTest.signInThroughTheForm("riley.chen@client-site.example", "Member#2029");
        waitFor(() -> page(login) instanceof LoginCompleteRegistrationFragment);
        waitForText(login, "Complete your registration");
        show(login.getWindow().getDecorView(), "LoginCompleteRegistration");
        View register = shown(login, R.id.register_button);
        assertEquals("Complete registration", word(login, R.id.register_button));
        register.performClick();

        // Returns the page only once it is the web fragment, so waitFor keeps polling through
        // earlier pages.
        Fragment web = waitFor(() -> page(login) instanceof LoginWebFragment ? page(login) : null);
        assertEquals("riley.chen@client-site.example", web.requireArguments().getString("com.garlevio.android.voicestorm.Email"));
        // The web view lives in a child fragment under the container; null is returned while that
        // child or its view does not exist yet.
        WebView webView = waitFor(() -> {
            Fragment child = web.getChildFragmentManager().findFragmentById(R.id.container);
            return child == null || child.getView() == null ? null : child.getView().<WebView>findViewById(R.id.web_view);
        });
        // The @ is encoded as %40 in the query, so the check looks for the encoded form.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("&email=riley.chen%40client-site.example"));
        show(login.getWindow().getDecorView(), "LoginWebCompleteRegistration");
    }

    @Test
    public void forgotPasswordSendsTheResetOfTheAddressGiven() throws Exception {
        login = AppTestRule.launch();
        waitForText(login, "Client Community");
        View forgot = shown(login, R.id.login_sign_in_forgot_password);
        assertEquals("Forgot password?", word(login, R.id.login_sign_in_forgot_password));
        forgot.performClick();
        frames(login);
        waitFor(() -> page(login) instanceof LoginRecoverFragment);
        waitForText(login, "Reset your password");

        // with the field empty, Send is off
        assertEquals("Send", word(login, R.id.submit_recover_data_bt));
        assertFalse(login.findViewById(R.id.submit_recover_data_bt).isEnabled());
        show(login.getWindow().getDecorView(), "LoginRecover");

        ((TextInput) login.findViewById(R.id.login_recover_email)).setText("alex.kim@client-site.example");
        shown(login, R.id.submit_recover_data_bt).performClick();
        waitFor(() -> page(login) instanceof LoginRecoverSentFragment);
        waitForText(login, "Check your email");
        show(login.getWindow().getDecorView(), "LoginRecoverSent");
        // Exactly one request for that address: a double submit would count two, and no submit
        // zero.
        assertEquals(1, app.server.resetRequests("alex.kim@client-site.example"));
    }
}
