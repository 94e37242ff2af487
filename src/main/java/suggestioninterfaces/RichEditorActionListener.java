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
}
