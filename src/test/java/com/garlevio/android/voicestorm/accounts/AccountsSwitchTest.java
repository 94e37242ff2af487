package com.garlevio.android.voicestorm.accounts;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import apptest.AppTestRule;
import app.auth.DsApiPersister;
import app.net.SessionManager;

/** Two saved accounts: tapping the other one on the accounts screen signs it in and restarts the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsSwitchTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void tappingTheOtherAccountSwitchesToIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        app.signIn("alex.kim@client-site.example", "Member#2026");
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        List<DsApiPersister.Account> accounts = DsApiPersister.getAccounts(context);
        assertEquals(2, accounts.size());
        int alex = accounts.get(0).userId == 102 ? 0 : 1;

        AppCompatActivity screen = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        waitForText(screen, accounts.get(alex).handle);
        show(screen);
        RecyclerView list = screen.findViewById(R.id.accounts);
        list.findViewHolderForAdapterPosition(alex).itemView.performClick();

        Intent next = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.Main", next.getComponent().getClassName());
        assertEquals(alex, DsApiPersister.getSelectedIndex(context));
        assertEquals(102L, SessionManager.getInstance().getUserId());
    }
}
