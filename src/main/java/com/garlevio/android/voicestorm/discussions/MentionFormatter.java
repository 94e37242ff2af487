package com.garlevio.android.voicestorm.discussions;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns a comment's entity text back into editable text: each "@[User:id:name]" becomes a mention of that user. */
public final class MentionFormatter {
    private static final Pattern MENTION = Pattern.compile("@\\[User:(\\d+):([^\\]]*)\\]", Pattern.CASE_INSENSITIVE);

    private MentionFormatter() {
    }

    public static CharSequence buildMentionText(MentionSpanConfig config, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = MENTION.matcher(text);
        int end = 0;
        while (matcher.find(end)) {
            builder.append(text, end, matcher.start());
            int start = builder.length();
            builder.append("@").append(matcher.group(2));
            builder.setSpan(new MentionSpan(new MyMention(Long.parseLong(matcher.group(1)), matcher.group(2)), config),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = matcher.end();
        }
        return builder.append(text.substring(end));
    }
}
