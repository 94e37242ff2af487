/*
 * A WebView whose loadStyledData prepends an @font-face rule for each file in the app's fonts
 * asset folder and sets the body font to the first file whose name contains "regular". The CSS is
 * built on first use and kept in a static cache shared by every instance. Direct
 * loadDataWithBaseURL calls log a warning and load the data unchanged. Each constructor applies
 * the long-click policy.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.net.NetworkLogger;
import app.util.ViewLongClickHelper;

import java.io.IOException;

public class CustomWebView extends WebView {

    /**
     * null means not built yet; an empty string means there were no fonts or the listing failed,
     * and it is not retried.
     */
    private static String cachedFontCss;

    public CustomWebView(Context context) {
        super(context);
        applyLongClickPolicy();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLongClickPolicy();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLongClickPolicy();
    }

    /**
     * The family is the file name up to its first dot, so "brand-regular.ttf" gives
     * "brand-regular"; an empty string comes back if no name matches.
     */
    private String findRegularFontFamily(String[] fonts) {
        for (String font : fonts) {
            if (font.contains("regular")) {
                return font.substring(0, font.indexOf('.'));
            }
        }
        return "";
    }

    private String getFontStyle(String font) {
        if (font.contains("italic")) {
            return "italic";
        } else if (font.contains("oblique")) {
            return "oblique";
        } else {
            return "normal";
        }
    }

    private String getFontWeight(String font) {
        if (font.contains("bold")) {
            return "bold";
        } else {
            return "normal";
        }
    }

    /**
     * Each file gets its own family name, cut the same way as in findRegularFontFamily, so
     * "x-bolditalic.ttf" becomes family "x-bolditalic", italic, bold. A file name with no dot
     * makes substring throw.
     */
    private String buildFontFaces(String[] fonts) {
        String css = "";
        for (String font : fonts) {
            String fontFace = String.format("\n@font-face {\n" +
                            "    font-family: %s;\n" +
                            "    src: url(\"file:///android_asset/fonts/%s\");\n" +
                            "    font-style: %s;\n" +
                            "    font-weight: %s;\n" +
                            "}\n",
                    font.substring(0, font.indexOf('.')), font, getFontStyle(font), getFontWeight(font));
            css += fontFace;
        }
        return css;
    }

    /**
     * Only takes effect on a clickable view while staging is enabled.
     */
    public void applyLongClickPolicy() {
        if (isClickable()) {
            if (AppConfig.isStagingEnabled()) {
                setOnLongClickListener(ViewLongClickHelper.create());
                setLongClickable(false);
            }
        }
    }

    /**
     * load data string inside the {@link CustomWebView}, with the right custom font face(s) injected
     *
     * @see #loadDataWithBaseURL(String, String, String, String, String)
     */
    public void loadStyledData(String data) {
        String baseURL = "file:///android_asset/";
        String mimeType = "text/html";
        String encoding = "utf-8";
        String css = getFontCss();
        // Calls super to skip the warning override. The asset base URL lets the font file URLs
        // resolve.
        super.loadDataWithBaseURL(baseURL, css + data, mimeType, encoding, null);
    }

    // Builds the font CSS from the bundled asset fonts once and caches it.
    @NonNull
    private String getFontCss() {
        if (cachedFontCss != null) return cachedFontCss;
        // Set to empty before building so that a failed asset listing still counts as cached.
        cachedFontCss = "";
        try {
            AssetManager am = getResources().getAssets();
            String[] fonts = am.list("fonts");
            if (fonts.length > 0) {
                cachedFontCss = "<style>" + buildFontFaces(fonts) + String.format("\nbody { font-family: %s;}\n", findRegularFontFamily(fonts)) + "</style>";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachedFontCss;
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        NetworkLogger.warnWithoutThrowable(CustomWebView.class.getSimpleName(),
                "Use loadData() method so that custom fonts are used for texts inside this WebView.");
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

}
