package com.garlevio.android.voicestorm.login;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/**
 * Jobs 5 and 6: the choose-method page's button says how to sign in and opens the sign-in page; there the
 * new-account button opens the registration and the form signs the member in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInPageTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static String word(Activity screen, int id) {
        return String.valueOf(((PrimaryButton) screen.findViewById(id)).getCurrentText());
    }

    /** The login screen's page: the navigation host's current fragment. */
    private static Fragment page(Activity login) {
        Fragment host = ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void chooseMethodOpensTheSignInFormWhichSignsIn() throws Exception {
        Activity login = AppTestRule.launch();
        waitForText(login, "Client Community");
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
        login.onBackPressed();
        frames(login);

        ((TextInput) login.findViewById(R.id.login_sign_in_email_or_username)).setText("alex.kim@client-site.example");
        ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText("Member#2026");
        assertEquals("Sign in", word(login, R.id.login_sign_in_button));
        show(login);
        login.findViewById(R.id.login_sign_in_button).performClick();
        Intent started = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
    }
}
