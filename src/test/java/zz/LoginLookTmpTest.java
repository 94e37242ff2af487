package zz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStandIn;
import app.config.AppConfig;
import app.config.DefaultAppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginLookTmpTest {
    @Test
    public void look() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        shadowOf((RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(new Bundle());
        AppConfig.setProvider(new DefaultAppConfig() {
            @Override public String getLoginUrl() { return server.url() + "/login/v1"; }
            @Override public String getApiUrlFormat() { return server.url() + "/%s/v1"; }
        });
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) { ShadowLooper.idleMainLooper(); next = shadowOf(main).getNextStartedActivity(); Thread.sleep(50); }
        System.out.println("NEXT " + next + " " + (next != null ? next.getExtras() : null));
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int i = 0; i < 60; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("TEXTS " + texts(login.getWindow().getDecorView()));
        System.out.println("COMMUNITY " + app.net.AppConfig.getInstance().getCommunity());
        dump(login.getWindow().getDecorView(), "");
        server.stop();
    }
    static java.util.List<String> texts(View v) {
        java.util.List<String> t = new java.util.ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) t.add(((TextView) v).getText() + (v.isShown() ? "" : "(hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) t.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return t;
    }
    static void dump(View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup && ind.length() < 30) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
