/*
 * Builds styled text by appending content while a stack records where each open span began.
 * closeSpan applies the most recently pushed span from its start to the current end, and build
 * closes every span still open. All methods return this so calls chain.
 */
package app.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpanBuilder {

    private final static String NON_BREAKING_SPACE = Character.toString((char) 160);
    public final SpannableStringBuilder text;
    private final Deque<SpanMark> spanStack;

    public SpanBuilder() {
        text = new SpannableStringBuilder();
        spanStack = new ArrayDeque<>();
    }

    public CharSequence build() {
        while (!spanStack.isEmpty()) {
            closeSpan();
        }
        return text;
    }

    public SpanBuilder clear() {
        // Drops any unclosed spans without applying them.
        text.clear();
        spanStack.clear();
        return this;
    }

    public SpanBuilder closeSpan() {
        // Throws NoSuchElementException when nothing is open. For example, push bold, append "Hi",
        // push italic, append "!": the first close covers 2 to 3 in italic, the next covers 0 to 3
        // in bold.
        SpanMark spanMark = spanStack.removeLast();
        text.setSpan(spanMark.span, spanMark.start, text.length(), spanMark.flags);
        return this;
    }

    public SpanBuilder appendChar(char ch) {
        text.append(ch);
        return this;
    }

    public SpanBuilder appendInt(int value) {
        text.append(String.valueOf(value));
        return this;
    }

    public SpanBuilder appendText(CharSequence value) {
        text.append(value);
        return this;
    }

    public SpanBuilder appendString(String value) {
        text.append(value);
        return this;
    }

    public SpanBuilder pushSpan(Object o) {
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins it, but text inserted
        // at its end does not.
        return pushSpanWithFlags(o, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public SpanBuilder pushSpanWithFlags(Object span, int flags) {
        spanStack.addLast(new SpanMark(text.length(), span, flags));
        return this;
    }

    private final static class SpanMark {

        final int start;
        final Object span;
        final int flags;

        public SpanMark(int start, Object span, int flags) {
            this.start = start;
            this.span = span;
            this.flags = flags;
        }
    }
}
