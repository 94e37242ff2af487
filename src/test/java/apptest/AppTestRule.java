package apptest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.login.LoginViewModel;
import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.enterprise.iamvz.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import apistub.ApiStandIn;
import kotlin.Unit;
import app.auth.DsApiHelper;
import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.VoiceStormApp;
import app.config.AppConfig;
import app.config.DefaultAppConfig;
import app.login.HelperFragmentUtilsKt;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.PostRepository;
import survey.SurveyRepository;

/**
 * Starts the API stand-in, points the app at it (a setting, not the shipped defaults) and drops what
 * an earlier test left in memory; signIn stores a member's session as the sign-in screens do.
 */
public class AppTestRule extends ExternalResource {
    public ApiStandIn server;

    @Override
    protected void before() {
        server = ApiStandIn.start();
        // A device answers an empty bundle when no restrictions are set; Robolectric's default is null.
        shadowOf((RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(new Bundle());
        AppConfig.setProvider(new DefaultAppConfig() {
            @Override
            public String getLoginUrl() {
                return server.url() + "/login/v1";
            }

            @Override
            public String getApiUrlFormat() {
                return server.url() + "/%s/v1";
            }

            // No custom domain, so a saved account keeps the login service above.
            @Override
            public String getDomain() {
                return "";
            }
        });
        DsApiHelper.reset(RuntimeEnvironment.getApplication());
        // the posts and surveys (with a member's answers) an earlier test of the class loaded
        PostRepository.clear();
        // the community (the stand-in's) an earlier test of the class found, so that the launcher finds it as on a first start
        PostRepository.remove(4711L);
        SurveyRepository.INSTANCE.clearSurveyCache();
        SurveyRepository.INSTANCE.clearResultsCache();
    }

    @Override
    protected void after() {
        server.stop();
        // The next test's application sets Glide's view tag again, which Glide refuses once it has loaded an image.
        try {
            Glide.tearDown();
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the member in as the sign-in form does: the launcher's start with no session finds the
     * community (in a build with no access host, the find page does, with the community's code),
     * then the form's login stores the session.
     */
    public DsApiUser signIn(String email, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Executors.newSingleThreadExecutor().submit(() -> DsApiHelper.autoLogin(context, 0, 0)).get();
        if (AppConfig.getAccessHost() == null) {
            var found = HelperFragmentUtilsKt.getSharedState().create(app.login.LoginViewModel.class).findCommunityByCode("client");
            found.observeForever(result -> { });
            waitFor(found::getValue);
        }
        CompletableFuture<Boolean> signedIn = new CompletableFuture<>();
        LoginViewModel.Companion.getInstance().loginWithEmailAndPassword(email, password, ok -> {
            signedIn.complete(ok);
            return Unit.INSTANCE;
        });
        waitFor(() -> signedIn.getNow(null));
        // the form's screen takes the result; here nothing does, so a later sign-in screen would take it as its own
        ShadowLooper.idleMainLooper();
        LoginViewModel.Companion.getInstance().getLoginResult().getValue().getContent();
        // as the launcher does once signed in
        VoiceStormApp.appContext.setThemeColor(DsApiHelper.getCurrentAccentColor());
        return SessionManager.getInstance().getUser();
    }

    /** The launcher's start: Main routes, and the screen it opens (Home once signed in) is built and returned. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return next(Robolectric.buildActivity(Main.class, intent).setup().get());
    }

    /** Builds the screen that this one started last, as the system would, and returns it. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next start from that screen of the kind wanted; another start made meanwhile by a screen behind is passed over. */
    public static Intent started(Activity from, Predicate<Intent> wanted) throws InterruptedException {
        return waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            return started != null && wanted.test(started) ? started : null;
        });
    }

    /** Lets 40 frames pass, the screen drawn at each, so that what slides or animates (a drawer, a sheet) gets where it goes. */
    public static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** Runs the main looper until the supplier gives something, for at most two minutes (CI machines are shared and busy). */
    public static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(2); System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            T value = supplier.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the activity shows a text containing the given one. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    /**
     * The texts a user sees: shown, of some size and at least partly inside the window (a row the
     * list attached again keeps its place and size, yet reads as not laid out until it is laid out anew).
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the view as a finger would: its nearest clickable ancestor takes the click. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view (at or below the view) whose text is the given one. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view of the type, with this text when one is given. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Alex's Home from the launcher, the card of the post tapped: the post screen the feed opens. */
    public Activity open(String title) throws Exception {
        signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = launch();
        HomeFeedTest.card(home, title).findViewById(R.id.post_title).performClick();
        return next(home);
    }

    /** The HTML body the post screen loaded into its web view. */
    public static String body(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.post_web_content_container);
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Alex's Home from the launcher, its quick link with this name tapped: the page it opens. */
    public Activity openLink(String name) throws Exception {
        signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = launch();
        TextView title = waitFor(() -> find(home.getWindow().getDecorView(), TextView.class, name));
        assertTrue(title.getWidth() > 0);
        ((View) title.getParent()).performClick();
        return next(home);
    }

    /** The member's notification of the broadcast, as the server names it in its push. */
    public static long notificationOf(long broadcastId) {
        for (var group : DsApiRequests.getUserNotificationsSummary(null).result.notifications) {
            for (long id : group.ids) {
                if (DsApiRequests.getUserNotification(id, null).result.broadcast.broadcastId == broadcastId) {
                    return id;
                }
            }
        }
        throw new AssertionError("no notification of broadcast " + broadcastId);
    }

    /** The push arrives at the app's messaging service. */
    public static void push(long notificationId) {
        DsApiFcmListenerService service = Robolectric.buildService(DsApiFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("community@fcm.googleapis.com")
                .addData("notificationId", String.valueOf(notificationId)).build());
    }

    /** Saves the screen as a PNG under the screenshot folder and prints its texts. */
    public static void show(Activity activity) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /** Saves a window (a dialog's, say) as a PNG of the given name and prints its texts. */
    public static void show(View root, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + " (" + file + "): " + texts(root));
    }
}
