/*
 * Builds a list dialog of the player's text tracks, with an Off entry first and each subtitle
 * language after it, and applies the user's choice back to the player. show reads the languages
 * from the TrackPlayer and adds one item per entry, with a check icon on the current one. The
 * builder then creates the dialog holding that player and that list. onItemSelected maps the
 * chosen item id back to a list index and either turns text off, or sets the preferred language
 * and turns text on.
 */
package com.garlevio.android.voicestorm.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.enterprise.iamvz.R;

import java.util.Locale;

public class SelectTextTrackDialog extends BranchDialog {
    private TrackPlayer player;
    private TrackPlayer.TextTrackLanguages languages;

    private static void populateTrackOptions(
            @NonNull Builder builder,
            @NonNull TrackPlayer.TextTrackLanguages languages,
            @NonNull Locale locale) {
        // ic_done_black marks the selected entry; selectedTextTrackLanguage 0 means Off is
        // current.
        int iconResId = languages.selectedTextTrackLanguage == 0
                ? R.drawable.ic_done_black
                : R.drawable.ic_done_white;
        String label;
        builder.addItem(iconResId, R.string.language_caption_off, 1);

        // Item ids are the language index plus one; id 1 is "Off"
        for (int i = 1; i < languages.textTrackLanguages.size(); i++) {
            iconResId = i == languages.selectedTextTrackLanguage
                    ? R.drawable.ic_done_black
                    : R.drawable.ic_done_white;
            label = languages.textTrackLanguages.get(i);
            // A tag is shown as its display language in the given locale, e.g. fr with an English
            // locale becomes French; if no name results, the raw tag is kept.
            Locale exoLocale = Locale.forLanguageTag(label);
            if (exoLocale != null) {
                String capitalized = exoLocale.getDisplayLanguage(locale);
                if (!TextUtils.isEmpty(capitalized)) {
                    label = capitalize(capitalized, locale);
                }
            }
            builder.addTextItem(iconResId, label, i + 1);
        }
    }

    @NonNull
    private static String capitalize(@NonNull String s, @NonNull Locale locale) {
        // Upper-cases the first character and lower-cases the rest; the caller checks for empty
        // text first, since substring(0, 1) needs one character.
        return s.substring(0, 1).toUpperCase(locale) + s.substring(1).toLowerCase(locale);
    }

    public static void show(
            @NonNull FragmentManager fragmentManager,
            @NonNull TrackPlayer player,
            @NonNull Locale locale) {
        TrackPlayer.TextTrackLanguages languages = player.getTextTrackLanguages();
        Builder builder = new Builder() {
            @Override
            protected BranchDialog createDialog() {
                return new SelectTextTrackDialog(player, languages);
            }
        };

        populateTrackOptions(builder, languages, locale);

        builder.show(fragmentManager);
    }

    public SelectTextTrackDialog() {
        // Used when the dialog is re-created; player and languages are not restored.
    }

    private SelectTextTrackDialog(
            @NonNull TrackPlayer player,
            @NonNull TrackPlayer.TextTrackLanguages textTrackLanguages) {
        this.player = player;
        this.languages = textTrackLanguages;
    }

    @Override
    protected void onItemSelected(int id) {
        // Id 0 is never assigned and is ignored, as is any choice on a re-created dialog without a
        // player. After the decrement, 0 is Off and higher values index textTrackLanguages, e.g.
        // id 3 selects list index 2.
        if (id != 0 && player != null && languages != null) {
            id--;
            if (id == 0) {
                player.setTextTrackEnabled(false);
            } else if (id > 0 && id < languages.textTrackLanguages.size()) {
                String languageTag = languages.textTrackLanguages.get(id);
                if (!TextUtils.isEmpty(languageTag)) {
                    player.setPreferredTextLanguage(requireContext(), languageTag);
                    player.setTextTrackEnabled(true);
                }
            }
        }
    }
}
