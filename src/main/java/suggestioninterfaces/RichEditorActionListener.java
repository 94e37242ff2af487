package suggestioninterfaces;

/**
 * Told when the comment editor's mention suggestions list opens or closes. Both callbacks are
 * optional.
 */
public interface RichEditorActionListener {
    default void onSuggestionsOpened() {
    }

    default void onSuggestionsClosed() {
    }

    default void onEditorReset() {
    }

    default void onMentionSuggestionsLoaded(String query, Long userId, int index, java.util.List<com.garlevio.dsapi.v1.type.DsApiDiscussionComment> suggestions) {
    }
}
