package com.garlevio.android.voicestorm.login;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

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

/** Jobs 2, 3 and 4: the find-community page finds the community by its code or a member's email, and its QR button opens the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindCommunityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static String word(Activity screen, int id) {
        return String.valueOf(((PrimaryButton) screen.findViewById(id)).getCurrentText());
    }

    /** From the launcher's sign-in page back twice: the find-by-code page. */
    private static Activity findPage() throws Exception {
        Activity login = AppTestRule.launch();
        waitForText(login, "Client Community");
        login.findViewById(R.id.login_back).performClick();
        frames(login);
        login.findViewById(R.id.login_back).performClick();
        frames(login);
        waitForText(login, "Find your community by code");
        return login;
    }

    private static void find(Activity login, String term) throws Exception {
        ((TextInput) login.findViewById(R.id.login_find_community_code_or_email)).setText(term);
        assertEquals("Find", word(login, R.id.login_find_community_button));
        login.findViewById(R.id.login_find_community_button).performClick();
        waitFor(() -> login.findViewById(R.id.login_primary_button) != null);
        waitForText(login, "Welcome to Client Community");
    }

    @Test
    public void codeFindsTheCommunityAndQrButtonOpensTheScanner() throws Exception {
        Activity login = findPage();
        assertEquals("Scan a QR code", word(login, R.id.login_scan_qr_code));
        show(login);
        login.findViewById(R.id.login_scan_qr_code).performClick();
        Activity scanner = AppTestRule.next(login);
        assertEquals(LoginQrCodeScanningActivity.class, scanner.getClass());
        show(scanner);

        find(login, "client");
    }

    @Test
    public void emailFindsTheCommunity() throws Exception {
        Activity login = findPage();
        assertEquals("Find your community by email instead", word(login, R.id.login_find_community_link));
        login.findViewById(R.id.login_find_community_link).performClick();
        frames(login);
        waitForText(login, "Find your community by email");
        find(login, "sam.ortiz@client-site.example");
    }
}
