package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityBinding;
import app.util.ErrorMessages;
import app.util.LanguageManager;
import app.util.Utilities;

/**
 * Base of the app's screens: the community layout (toolbar, optional tabs, a content container),
 * the community's theme colour, keyboard and error helpers, and callbacks by method name.
 */
public class HelperActivity extends AppCompatActivity {

    /** Live screens in the order they were created; the last one is on top. */
    private static final List<HelperActivity> activityStack = new ArrayList<>();
    /** Set once a screen of this process started normally (not restored by the system). */
    private static boolean processStarted;

    protected ActivityBinding binding;
    private Toolbar toolbar;
    private final LifecycleController lifecycleController = new LifecycleController();
    private InputInterceptor inputInterceptor;

    /**
     * Sees touch events before the screen does; returning true consumes the event.
     */
    public interface InputInterceptor {
        boolean handleTouchEvent(HelperActivity activity, MotionEvent event);

        /** A key released on the activity; true when the interceptor consumed it. */
        default boolean onKeyUp(HelperActivity activity, int keyCode, android.view.KeyEvent event) {
            return false;
        }
    }

    /**
     * Tells subclasses whether onCreate must stop after super.onCreate: a screen the system
     * restores in a new process (the app's start-up never ran) restarts the app at its launcher and
     * finishes instead.
     */
    public static final class LifecycleController {
        private boolean abortCreate;

        public boolean shouldAbortCreate() {
            return abortCreate;
        }
    }

    public LifecycleController getLifecycleController() {
        return lifecycleController;
    }

    /** The title shown in the toolbar; 0 for none, -1 for the screen's own label (its manifest entry). */
    protected int getTitleResId() {
        return 0;
    }

    /**
     * Applies the theme before the views exist: a screen whose manifest entry names a theme keeps
     * it, every other screen gets the community theme. AccentlessActivity keeps its
     * manifest theme.
     */
    protected void applyTheme() {
        int declared = 0;
        try {
            declared = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        setTheme(declared != 0 ? declared : VoiceStormApp.appContext.getThemeRes());
    }

    /** Whether this screen uses the community layout (toolbar, tabs and content container). */
    protected boolean usesCommunityLayout() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        boolean restoredWithoutStart = savedInstanceState != null && !processStarted;
        applyTheme();
        // A restored screen of a new process gets no saved state, so its fragments are not
        // recreated before it finishes.
        super.onCreate(restoredWithoutStart ? null : savedInstanceState);
        activityStack.add(this);
        if (restoredWithoutStart) {
            lifecycleController.abortCreate = true;
            startActivity(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.Main, null,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }
        processStarted = true;
        applyLanguage();
        if (usesCommunityLayout()) {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_community);
            setToolbar(binding.toolbar);
            // the layout's header and toolbar backgrounds are bound to this colour
            binding.setScrimColor(getThemeColor());
            applyThemeColors();
        }
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findToolbar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findToolbar();
    }

    /** Takes the first Toolbar of a screen's own layout as its action bar. */
    private void findToolbar() {
        Toolbar found = findToolbarIn(findViewById(android.R.id.content));
        if (found != null && found != toolbar) {
            setToolbar(found);
        }
    }

    private static Toolbar findToolbarIn(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar t = findToolbarIn(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            int titleResId = getTitleResId();
            if (titleResId > 0) {
                setTitle(titleResId);
            } else if (titleResId == 0) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    /** A title set once the screen knows it (after getTitleResId gave none) shows in the toolbar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (title != null && title.length() > 0 && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ActivityBinding getBinding() {
        return binding;
    }

    public TabLayout getTabLayout() {
        return binding != null ? binding.activityTabs : null;
    }

    /** This screen as a Context, for code that needs the activity rather than the application. */
    public HelperActivity getActivityContext() {
        return this;
    }

    // region toolbar and colours

    /** The community colour, or the theme's colorPrimary when the community has none. */
    @ColorInt
    public int getThemeColor() {
        Integer color = VoiceStormApp.appContext.getThemeColor();
        if (color != null) return color;
        android.util.TypedValue value = new android.util.TypedValue();
        getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /** Black on a light toolbar, white on a dark one. */
    @ColorInt
    public int getContrastColor() {
        return Utilities.isLightColor(getThemeColor()) ? Color.BLACK : Color.WHITE;
    }

    /** Colours the toolbar and status bar with the community colour. */
    public void applyThemeColors() {
        setToolbarBackgroundColor(getThemeColor());
        setStatusBarColor(getThemeColor());
        tintToolbar();
    }

    public void setToolbarBackgroundColor(@ColorInt int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public void setStatusBarColor(@ColorInt int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(Utilities.isLightColor(color)
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Gives the toolbar's title, navigation icon and menu icons the contrast colour. */
    public void tintToolbar() {
        if (toolbar == null) return;
        int color = getContrastColor();
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        Drawable nav = toolbar.getNavigationIcon();
        if (nav != null) {
            nav.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            overflow.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        tintMenuIcons(color);
    }

    public void tintMenuIcons(@ColorInt int color) {
        tintMenuIcons(color, false);
    }

    /** Tints the menu icons, or with enabledOnly only those of the items that are on. */
    private void tintMenuIcons(@ColorInt int color, boolean enabledOnly) {
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null && (!enabledOnly || menu.getItem(i).isEnabled())) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /** Redraws the toolbar (a menu icon's tint changed), without building the menu again. */
    public void invalidateToolbar() {
        if (toolbar != null) toolbar.invalidate();
    }

    /** Brings the toolbar up to date with its menu: the contrast colour on its title and icons. */
    public void updateToolbar() {
        tintToolbar();
    }

    /** Gives the menu icons the contrast colour again, after a screen changed them. */
    public void resetMenuIconTint() {
        tintMenuIcons(getContrastColor());
    }

    /** While the menu is being built: a screen asking for it again then would rebuild it without end. */
    private boolean creatingMenu;

    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        creatingMenu = true;
        try {
            return super.onCreatePanelMenu(featureId, menu);
        } finally {
            creatingMenu = false;
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        if (!creatingMenu) {
            super.invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean shown = super.onPrepareOptionsMenu(menu);
        // Runs once the menu items exist, so new items get the toolbar's colour too; an item a screen
        // turned off keeps the look the screen gave it (the share action's off state).
        if (toolbar != null) toolbar.post(() -> tintMenuIcons(getContrastColor(), true));
        return shown;
    }

    /** Enables or disables the toolbar's navigation button (the add button of the image screens). */
    public void setAddEnabled(boolean enabled) {
        if (toolbar == null) return;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton
                    && ((android.widget.ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.setEnabled(enabled);
            }
        }
    }

    public void setNavigationIconWithDescription(@DrawableRes int icon, @StringRes int description) {
        if (toolbar == null) return;
        Drawable drawable = ContextCompat.getDrawable(this, icon);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(getContrastColor(), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationContentDescription(description);
    }

    /** Hides the toolbar's up/close icon, or shows it again. */
    public void updateNavigationIcon(boolean hide) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!hide);
        }
    }

    public void setActionBarVisibility(int visibility) {
        if (toolbar != null) toolbar.setVisibility(visibility);
        if (binding != null) binding.activityAppbar.setVisibility(visibility);
    }

    public void setCommunityLogoVisibility(int visibility) {
        if (binding != null) binding.activityCommunityLogo.setVisibility(visibility);
    }

    /** Shows the loading state (the tabs' container stays hidden until content arrives). */
    public void setLoadingVisibility(int visibility) {
        if (binding != null) {
            binding.activityTabs.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Gives the search field and its icons the toolbar's contrast colour. */
    public void styleSearchView(SearchView searchView, android.view.MenuItem menuItem) {
        int color = getContrastColor();
        EditText text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (text != null) {
            text.setTextColor(color);
            text.setHintTextColor(Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color)));
        }
        ImageView close = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (close != null) close.setColorFilter(color);
        ImageView magnifier = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        if (magnifier != null) magnifier.setColorFilter(color);
        if (menuItem.getIcon() != null) {
            menuItem.getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    // endregion

    // region keyboard and input

    public void setInputInterceptor(InputInterceptor interceptor) {
        inputInterceptor = interceptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (inputInterceptor != null && inputInterceptor.handleTouchEvent(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        return (inputInterceptor != null && inputInterceptor.onKeyUp(this, keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    /** Hides the soft keyboard of the given view, or of the focused one when view is null. */
    public void hideKeyboard(@Nullable View view) {
        View target = view != null ? view : getCurrentFocus();
        if (target == null) target = getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /** Focuses the given view (or the focused one) and shows the soft keyboard for it. */
    public void showKeyboard(@Nullable View view) {
        View target = view != null ? view : getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (target != null) {
            target.requestFocus();
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setSoftInputAdjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // endregion

    // region sizes

    public int getScreenWidth() {
        return Utilities.getRealDisplayMetrics(this).widthPixels;
    }

    /**
     * The width a view has, or will have once laid out: its own width, else its container's,
     * else the screen's.
     */
    public int estimateViewWidth(@Nullable View view, @Nullable View container) {
        if (view != null && view.getWidth() > 0) return view.getWidth();
        if (container != null && container.getWidth() > 0) {
            return container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        }
        return getScreenWidth();
    }

    // endregion

    // region errors and callbacks

    public ActivityCallback createActivityCallback(String method) {
        return new ActivityCallback(method);
    }

    /**
     * Shows the first API error in a dialog when showDialog is set, with the given message (or the
     * default error text) and, when a retry callback is given, a Retry button that invokes it on
     * this screen. Returns whether an error was shown; when it returns false the caller reports
     * the error itself. A compliance_required error opens the compliance gate instead, whatever
     * showDialog says; the retry runs once the member has accepted the terms.
     */
    public boolean showApiErrors(boolean showDialog, @Nullable String message, @Nullable Callback retry,
                                 DsApiError... errors) {
        DsApiError error = null;
        if (errors != null) {
            for (DsApiError e : errors) {
                if (e != null) {
                    error = e;
                    break;
                }
            }
        }
        if (error != null && ErrorMessages.isMucError(error) && !isFinishing()) {
            // the member must accept the terms first: the gate opens once, and the retries run
            // once they are accepted
            if (retry != null) mucRetries.add(retry);
            if (!mucOpen) {
                mucOpen = true;
                startActivityForResult(new Intent(this, com.garlevio.android.voicestorm.MUCActivity.class), REQUEST_MUC);
            }
            return true;
        }
        if (error == null || !showDialog || isFinishing()) {
            return false;
        }
        String text = message != null && !message.isEmpty() ? message : getString(R.string.error_default);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text);
        if (retry != null) {
            builder.setPositiveButton(R.string.retry, (dialog, which) -> retry.invoke(HelperActivity.this))
                    .setNegativeButton(R.string.cancel, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
        return true;
    }

    private static final int REQUEST_MUC = 4713;
    private final List<Callback> mucRetries = new ArrayList<>();
    private boolean mucOpen;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_MUC) {
            mucOpen = false;
            List<Callback> retries = new ArrayList<>(mucRetries);
            mucRetries.clear();
            if (resultCode == Activity.RESULT_OK) {
                for (Callback retry : retries) retry.invoke(this);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // endregion

    // region screens

    /** The live screens, oldest first; the last one is on top. */
    public static List<AppCompatActivity> getActivityStack() {
        return new ArrayList<>(activityStack);
    }

    /** The newest live screen of the given class, or null. */
    public static Activity findActivity(Class<? extends Activity> type) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (type.isInstance(activityStack.get(i))) return activityStack.get(i);
        }
        return null;
    }

    /** Whether the bottom-most live screen, the one the task started with, is of this class. */
    public static boolean isTopActivity(Class<? extends Activity> type) {
        return !activityStack.isEmpty() && type.isInstance(activityStack.get(0));
    }

    /** After a sign-in: puts the keyboard away and applies the app's language to this screen. */
    public void onSignedIn() {
        hideKeyboard(null);
        applyLanguage();
    }

    /** Applies the app's current language to this screen's resources. */
    protected void applyLanguage() {
        LanguageManager.updateActivityLocale(this);
    }

    // endregion

    public static Bundle orEmptyBundle(@Nullable Bundle bundle) {
        return bundle != null ? bundle : new Bundle();
    }
}
