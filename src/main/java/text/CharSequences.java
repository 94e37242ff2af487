package text;

/** Text helpers that keep characters whole. */
public final class CharSequences {
    private CharSequences() {
    }

    /** The part from start to end, moved back by one where end would split a surrogate pair (an emoji). */
    public static CharSequence subSequence(CharSequence text, int start, int end) {
        if (end > start && end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }
}
