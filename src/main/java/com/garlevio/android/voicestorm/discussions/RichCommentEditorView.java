/*
 * Combines a mention-aware text editor, a suggestion ListView, a length counter and a submit
 * button into one RelativeLayout inflated from a layout resource. Each constructor calls initView,
 * which finds the child views, installs a word tokenizer and registers this view as the editor's
 * text watcher, query token receiver and suggestions visibility manager, so keystrokes flow back
 * into afterTextChanged and onQueryReceived. Suggestion results arrive through
 * postUpdateSuggestions and are added to the adapter on the UI thread. displaySuggestions swaps
 * the counter for the list and shrinks the editor to one line, saving the editor's padding, layout
 * params and input type so that closing the list can restore them.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garlevio.enterprise.iamvz.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.binding.UserItemBinding;
import app.util.ViewUtils;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.SuggestionsAdapter;

import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;

import java.util.List;
import java.util.Map;

import suggestioninterfaces.RichEditorActionListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;

import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

//
// A custom composite view for comment input with @mention support.
//
// The following composite views are used:
//
//  MentionsEditText
//  | - a multi-line plain text editor with @mention support
//
//  SuggestionsAdapter
//  | - a mention suggestion list adapter
//  | - the MentionSuggestionViewBuilder converts a suggestion item into a view
//
//  SuggestionsList
//  | - a ListView rendering the suggestion items
//    - its visibility is toggled while suggestions are shown
//
//  TextCounter
//  | - a TextView showing the current text length
//
//  SubmitButton
//  | - a Button for submitting the user input
//
public class RichCommentEditorView extends RelativeLayout implements
    TextWatcher,
    QueryTokenReceiver,
    SuggestionsVisibilityManager {
  /**
   * Input type restored when the suggestion list closes. It is captured in initView and again each
   * time the list opens, unless the editor has no selection at that moment.
   */
  private       int                       savedInputType          = InputType.TYPE_CLASS_TEXT;
  /**
   * Line cap read only by getEditorHeight; it is not applied to the editor itself.
   */
  private       int                       maxLines                = 1;
  private       int                       savedPaddingBottom;                                   // The default padding in pixels
  /**
   * Only a positive limit is compared in updateCounter, so zero or any negative value disables the
   * colour switch.
   */
  private       int                       textCountLimit          = -1;                         // -1 for no limit
  private       int                       beyondCountLimitTextColor = Color.RED;
  private       int                       withinCountLimitTextColor = Color.BLACK;
  /**
   * Editor layout params kept while the suggestion list is open, so the close branch of
   * displaySuggestions can put them back.
   */
  private       LayoutParams              editorLayoutParams;
  private       MentionsEditText          editor;
  private       TextView                  counter;
  private       ListView                  suggestionsList;
  private       Button                    submitButton;
  private       SuggestionsAdapter        suggestionsAdapter;
  private       QueryTokenReceiver        queryTokenReceiver;
  private       RichEditorActionListener  actionListener;
  /**
   * When true, the next updateSuggestions call selects the first list row and then clears the
   * flag.
   */
  private       boolean                   scrollToTopPending      = false;


  /**
   * Does nothing unless the requested state differs from the list's current visibility, so
   * repeated calls with the same value don't overwrite the saved padding or layout params.
   */
  @Override
  public void displaySuggestions(boolean visible) {
    if (visible != isDisplayingSuggestions() && editor != null) {

      if (visible) {
        // Turn off keyboard suggestions while the list is shown
        setNoSuggestionsInputType(true);

        counter.setVisibility(GONE);
        suggestionsList.setVisibility(VISIBLE);
        editorLayoutParams = (LayoutParams) editor.getLayoutParams();
        // Saved before being overwritten below so the close branch can restore it.
        savedPaddingBottom = editor.getPaddingBottom();

        // Bottom padding is set equal to top padding, giving even padding around the single
        // visible line.
        editor.setPadding(
            editor.getPaddingLeft(),
            editor.getPaddingTop(),
            editor.getPaddingRight(),
            editor.getPaddingTop()
        );
        // Height for exactly one line plus both paddings; e.g. top 8, line height 40 and the new
        // bottom 8 give 56 pixels.
        int yPadding = editor.getPaddingTop() + editor.getLineHeight() + editor.getPaddingBottom();
        LayoutParams newParams = new LayoutParams(editorLayoutParams.width, yPadding);

        newParams.setMargins(
            editorLayoutParams.leftMargin,
            editorLayoutParams.topMargin,
            editorLayoutParams.rightMargin,
            editorLayoutParams.bottomMargin
        );
        // A fresh LayoutParams starts with no RelativeLayout rules, so the old rules are copied to
        // keep the editor anchored as before.
        ViewUtils.copyRules(editorLayoutParams, newParams);
        editor.setLayoutParams(newParams);
        editor.setVerticalScrollBarEnabled(false);

        // Scrolling to the top of the cursor's line keeps the line being typed visible inside the
        // one-line editor.
        int currentCursorLine = getCurrentCursorLine();
        Layout editorLayout   = editor.getLayout();

        if (editorLayout != null) {
          int newEditorScrollY = editorLayout.getLineTop(currentCursorLine);
          editor.scrollTo(0, newEditorScrollY);
        }

        // Notify listener that we opened the suggestion view
        if (actionListener != null) {
          actionListener.onSuggestionsOpened();
        }

      } else {

        // Restore the saved input type
        setNoSuggestionsInputType(false);

        counter.setVisibility(VISIBLE);
        suggestionsList.setVisibility(GONE);
        // Restores the padding captured on open; the layout params likewise return to the object
        // saved then.
        editor.setPadding(
            editor.getPaddingLeft(),
            editor.getPaddingTop(),
            editor.getPaddingRight(),
            savedPaddingBottom
        );
        editor.setLayoutParams(editorLayoutParams);
        editor.setVerticalScrollBarEnabled(true);

        // Notify listener that we closed the suggestion view
        if (actionListener != null) {
          actionListener.onSuggestionsClosed();
        }
      }

      // Re-measures and redraws the composite after several children changed size and visibility
      // together.
      requestLayout();
      invalidate();
    }
  }

  /**
   * The selection is read first and set back at the end so the cursor position survives the input
   * type change. With no selection (-1) the method returns early and leaves the input type
   * unchanged.
   */
  private void setNoSuggestionsInputType(boolean noSuggest) {
    int selStart = editor.getSelectionStart();
    int selEnd   = editor.getSelectionEnd();

    if (selStart == -1 || selEnd == -1) {
      return;
    }

    // Only the opening call saves the current type; the closing call reuses it, so a close without
    // a prior open restores the type captured in initView.
    if (noSuggest) {
      savedInputType = editor.getInputType();
    }

    editor.setRawInputType(
        noSuggest ?
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : savedInputType
    );

    editor.setSelection(selStart, selEnd);
  }

  /**
   * The adapter row at the tapped position is cast to Mentionable, handed to the editor's
   * insertMention, and the adapter is then emptied.
   */
  private void onSuggestionClicked(AdapterView<?> parent, View view, int position, long id) {
    Mentionable selectedItem = (Mentionable) suggestionsAdapter.getItem(position);
    if (editor != null) {
      editor.insertMention(selectedItem);
      suggestionsAdapter.clear();
    }
  }

  /**
   * Adds the result to the adapter under the given kind, passing the editor along. Called on the
   * UI thread through postUpdateSuggestions.
   */
  private void updateSuggestions(SuggestionsResult suggestionGroup, String kind) {
    if (suggestionsAdapter != null) {
      suggestionsAdapter.addSuggestions(suggestionGroup, kind, editor);
    }

    // Check for scroll to top pending...
    if (scrollToTopPending && suggestionsList != null) {
      // Trigger select of top item to force scroll to top
      suggestionsList.setSelection(0);
      scrollToTopPending = false; // Done
    }
  }

  /**
   * Counts the full mentions text, mention display names included. For example, with a limit of
   * 280, length 281 is shown in the beyond-limit colour, while length 280 stays in the
   * within-limit colour.
   */
  private void updateCounter() {
    if (editor == null || counter == null) {
      return;
    }

    int length = editor.getMentionsText().length();
    counter.setText(String.valueOf(length));

    if (textCountLimit > 0 && length > textCountLimit) {
      counter.setTextColor(beyondCountLimitTextColor);

    } else {
      counter.setTextColor(withinCountLimitTextColor);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Runs after every edit because initView adds this view as the editor's text watcher, which
   * keeps the counter current.
   */
  @Override
  public void afterTextChanged(Editable s) {
    updateCounter();
  }

  public void setMentionClickListener(MentionsEditText.MentionWatcher listener) {
    editor.addMentionWatcher(listener);
  }

  /**
   * Only the editor loses focus; the RelativeLayout's own clearFocus is not called.
   */
  @Override
  public void clearFocus() {
    editor.clearFocus();
  }

  public void addTextWatcher(@Nullable TextWatcher watcher) {
    if (editor != null) {
      editor.addTextChangedListener(watcher);
    }
  }

  /**
   * Appends the mention's full display text at the end of the buffer, whatever the cursor
   * position, then spans exactly that range. E.g. text "Hi " (length 3) plus the name "Ann" gives
   * a span over 3..6, followed by a space at 6. The exclusive-exclusive flag keeps the span from
   * growing when text is typed at its edges.
   */
  public void insertMention(Mentionable mentionable, MentionSpanConfig config) {
    MentionsEditable text  = getText();
    int              start = text.length();
    text.append(mentionable.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL));

    int           end     = text.length();
    MentionSpan   span    = new MentionSpan(mentionable, config);

    text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    text.append(" ");
  }

  /**
   * Places the cursor after the last character once focus is taken.
   */
  public void requestEditorFocus() {
    editor.requestFocus();
    editor.setSelection(editor.length());
  }

  public void clearEditorText() {
    if (editor != null) {
      editor.setText(null);
    }
  }

  /**
   * Maps the selection start to a layout line. Returns -1 before the editor has a layout or when
   * there is no selection.
   */
  public int getCurrentCursorLine() {
    int     selectionStart = editor.getSelectionStart();
    Layout  layout  = editor.getLayout();

    if (layout != null && selectionStart != -1) {
      return layout.getLineForOffset(selectionStart);
    }

    return -1;
  }

  @NonNull
  public String getCurrentKeywordsString() {
    return editor == null ? "" : editor.getCurrentKeywordsString();
  }

  @NonNull
  public String getCurrentTokenString() {
    return editor == null ? "" : editor.getCurrentTokenString();
  }

  /**
   * Returns every MentionSpan over the whole text, or an empty array when there is no editor, so
   * callers never receive null.
   */
  @NonNull
  public MentionSpan[] getMentionSpans() {
    if (editor != null) {
      return ViewUtils.getSpans(
          editor.getMentionsText(),
          0,
          editor.getMentionsText().length(),
          MentionSpan.class
      );
    }
    return new MentionSpan[0];
  }

  /**
   * The cast relies on the editor holding a MentionsEditable. Without an editor, a new empty
   * MentionsEditable unconnected to any view is returned.
   */
  @NonNull
  public MentionsEditable getText() {
    return editor != null ? (MentionsEditable) editor.getText() : new MentionsEditable("");
  }

  @Nullable
  public Tokenizer getTokenizer() {
    return editor != null ? editor.getTokenizer() : null;
  }

  /**
   * With the list open, the editor is reported as MATCH_PARENT. Otherwise the height is one line
   * more than the text has, capped at maxLines + 1, plus both paddings. E.g. line height 40 and
   * paddings 8 and 8: three lines with maxLines 5 gives 40*4+16 = 176, while eight lines gives
   * 40*6+16 = 256. An editor with no lines yet uses a dimension resource instead.
   */
  public int getEditorHeight() {
    if (isDisplayingSuggestions()) {
      return LayoutParams.MATCH_PARENT;
    }

    int lineCount = editor.getLineCount();

    if (lineCount < 1) {
      return getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment);
    }

    if (lineCount <= maxLines) {
      return (
          (editor.getLineHeight() * (lineCount + 1)) +
              editor.getPaddingBottom() +
              editor.getPaddingTop()
      );
    }

    return  (
        (editor.getLineHeight() * (maxLines + 1)) +
            editor.getPaddingBottom() +
            editor.getPaddingTop()
    );
  }

  //
  // QueryTokenReceiver gets triggered for each user keypress that updates the text data.
  // Wired into MentionEditText via setQueryTokenReceiver().
  //
  @Override
  public List<String> onQueryReceived(@NonNull QueryToken textSource) {
    // Without a receiver, null is returned and the adapter is not told of the query.
    List<String> buckets = null;

    if (queryTokenReceiver != null) {
      buckets = queryTokenReceiver.onQueryReceived(textSource);
      // The adapter records the query together with the buckets the receiver returned for it.
      suggestionsAdapter.notifyQueryTokenReceived(textSource, buckets);
    }

    return buckets;
  }

  /**
   * Derived from the list's visibility rather than a separate flag, so changing the list's
   * visibility directly also changes what displaySuggestions compares against.
   */
  @Override
  public boolean isDisplayingSuggestions() {
    return suggestionsList.getVisibility() == VISIBLE;
  }

  public void setCounterVisible(boolean counterVisible) {
    if (counterVisible) {
      counter.setVisibility(VISIBLE);
    } else {
      counter.setVisibility(GONE);
    }
  }

  public void setSubmitButtonEnabled(boolean enabled) {
    submitButton.setEnabled(enabled);
  }

  public void setSubmitButtonClickListener(View.OnClickListener clickListener) {
    submitButton.setOnClickListener(clickListener);
  }

  public void setSubmitButtonText(CharSequence submitText) {
    submitButton.setText(submitText);
  }

  /**
   * Takes a colour resource id, not a colour value, and resolves it against this view's context.
   */
  public void setSubmitButtonTextColor(int colorResourceId) {
    submitButton.setTextColor(ViewUtils.getColorCompat(getContext(), colorResourceId));
  }

  /**
   * Each constructor calls this, and most other members depend on the fields it sets: editor,
   * counter, suggestionsList, submitButton and suggestionsAdapter. Inflating with attachToRoot
   * true makes the layout's views children of this RelativeLayout, so findViewById can locate
   * them.
   */
  public void initView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    inflater.inflate(R.layout.view_rich_comment_editor, this, true);

    editor = findViewById(R.id.text_editor);
    counter = findViewById(R.id.text_counter);
    suggestionsList = findViewById(R.id.suggestions_list);
    submitButton = findViewById(R.id.submit_button);

    // Configure the editor
    ViewUtils.configureEditor(editor);

    // Create a Tokenizer to parse mentions from EditText
    WordTokenizerConfig config = new WordTokenizerConfig.Builder().build();
    WordTokenizer tokenizer = new WordTokenizer(config);
    editor.setTokenizer(tokenizer);
    // These three registrations route visibility requests, text changes and query tokens back into
    // this class.
    editor.setSuggestionsVisibilityManager(this);
    editor.addTextChangedListener(this);
    editor.setQueryTokenReceiver(this);
    editor.setAvoidPrefixOnTap(true);

    // Hook up suggestion list view
    MentionSuggestionViewBuilder builder = new MentionSuggestionViewBuilder();
    suggestionsAdapter = new SuggestionsAdapter(context, this, builder);
    suggestionsList.setStackFromBottom(false);
    suggestionsList.setAdapter(suggestionsAdapter);
    // Taps on list rows are forwarded to onSuggestionClicked.
    suggestionsList.setOnItemClickListener((parent, view, position, id) -> this.onSuggestionClicked(parent, view, position, id));

    // Set text editor counter
    updateCounter();

    // Save default padding & LayoutParams
    savedPaddingBottom = editor.getPaddingBottom();
    // The cast assumes the inflated layout placed the editor directly inside this RelativeLayout.
    editorLayoutParams = (LayoutParams) editor.getLayoutParams();

    // Save current input type (after configure override)
    savedInputType     = editor.getInputType();
  }

  /**
   * View.post queues the update on the UI thread, so results produced on another thread reach the
   * adapter safely.
   */
  public void postUpdateSuggestions(
      @NonNull final SuggestionsResult suggestions,
      @NonNull final String kind) {
    post(
        () -> updateSuggestions(suggestions, kind)
    );
  }

  /**
   * Mutates the editor's current params in place, without setLayoutParams or requestLayout, so the
   * rule applies on the next layout pass. If the list is open at the time, the rule lands on the
   * temporary params and is dropped when the saved ones are restored.
   */
  public void alignEditorToBottom() {
    final LayoutParams layoutParams = (LayoutParams) editor.getLayoutParams();

    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
  }

  public void setBeyondCountLimitTextColor(int colorInt) {
    beyondCountLimitTextColor = colorInt;
  }

  /**
   * Returns early when the editor already has the requested height. Otherwise it builds full-width
   * params with a WRAP_CONTENT or MATCH_PARENT height and copies the RelativeLayout rules across;
   * margins are not copied.
   */
  public void setEditTextShouldWrapContent(boolean wrapContent) {
    if (editor == null) return;
    editorLayoutParams = (LayoutParams) editor.getLayoutParams();
    final int height  = wrapContent ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
    if (editorLayoutParams != null && editorLayoutParams.height == height) return;

    LayoutParams newParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    ViewUtils.copyRules(editorLayoutParams, newParams);
    editor.setLayoutParams(newParams);
    requestLayout();
    invalidate();
  }

  public void setHint(@NonNull CharSequence commentHint) {
    if (editor != null) {
      editor.setHint(commentHint);
    }
  }

  /**
   * Takes a colour value, unlike setSubmitButtonTextColor, which takes a resource id.
   */
  public void setHintTextColor(@ColorInt int whiteTranslucent) {
    editor.setHintTextColor(whiteTranslucent);
  }

  public void setInputFilters(InputFilter... filters) {
    editor.setFilters(filters);
  }

  public void setInputType(int inputType) {
    if (editor != null) {
      editor.setInputType(inputType);
    }
  }

  public void setMentionSpanConfig(MentionSpanConfig mentionSpanConfig) {
    editor.setMentionSpanConfig(mentionSpanConfig);
  }

  public void setMentionSpanFactory(@NonNull MentionsEditText.MentionSpanFactory mentionSpanFactory) {
    if (editor != null) {
      editor.setMentionSpanFactory(mentionSpanFactory);
    }
  }

  public void setOnRichEditorActionListener(@Nullable RichEditorActionListener listener) {
    this.actionListener = listener;
  }

  public void setQueryTokenReceiver(@Nullable QueryTokenReceiver tokenReceiver) {
    queryTokenReceiver = tokenReceiver;
  }

  public void setSelection(int index) {
    if (editor != null) {
      editor.setSelection(index);
    }
  }

  public void setSuggestionsListBuilder(@NonNull SuggestionsListBuilder listBuilder) {
    if (suggestionsAdapter != null) {
      suggestionsAdapter.setSuggestionsListBuilder(listBuilder);
    }
  }

  /**
   * Replaces this view as the visibility manager of both the editor and the adapter, so this
   * view's displaySuggestions is no longer their target. Nothing changes if either one is missing.
   */
  public void setSuggestionsManager(@NonNull SuggestionsVisibilityManager visibilityManager) {
    if (editor != null && suggestionsAdapter != null) {
      editor.setSuggestionsVisibilityManager(visibilityManager);
      suggestionsAdapter.setSuggestionsManager(visibilityManager);
    }
  }

  public void setText(@NonNull CharSequence commentText) {
    if (editor != null) {
      editor.setText(commentText);
    }
  }

  /**
   * The new limit takes effect on the next text change, since updateCounter is not called here.
   */
  public void setTextCountLimit(int counterMax) {
    textCountLimit = counterMax;
  }

  public void setTextLineLimit(int maxLines) {
    this.maxLines = maxLines;
  }

  public void setTokenizer(@NonNull Tokenizer tokenizer) {
    if (editor != null) {
      editor.setTokenizer(tokenizer);
    }
  }

  public void setWithinCountLimitTextColor(int colorInt) {
    withinCountLimitTextColor = colorInt;
  }

  /**
   * Each constructor builds the superclass and then runs initView with whatever attributes it
   * received.
   */
  public RichCommentEditorView(@NonNull Context context) {
    super(context);
    this.initView(context, null, 0);
  }

  public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.initView(context, attrs, 0);
  }

  public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView(context, attrs, defStyleAttr);
  }


  /**
   * Renders each suggestion row from a data-bound user item layout, reusing the binding of a
   * recycled row. New rows get a white background and are made non-focusable and non-clickable, so
   * taps reach the ListView's item click listener. Every suggestion is cast to MyMention, so only
   * that type may be supplied.
   */
  private static class MentionSuggestionViewBuilder extends BasicSuggestionsListBuilder {

    @Override
    @NonNull
    public View getView(
        @NonNull Suggestible suggestible,
        @Nullable View convertView,
        ViewGroup parent,
        @NonNull Context appCtx,
        @NonNull LayoutInflater inflater,
        @NonNull Resources res) {

      UserItemBinding binding;

      if (convertView != null) {
        // Recovers the binding attached to a row that was created by the inflate call below.
        binding = DataBindingUtil.findBinding(convertView);

      } else {
        binding = UserItemBinding.inflate(LayoutInflater.from(appCtx), parent, false);
        binding.getRoot().setBackgroundColor(Color.WHITE);
        binding.getRoot().setFocusable(false);
        binding.getRoot().setClickable(false);
      }

      final MyMention myMention = (MyMention) suggestible;

      binding.setUserId(myMention.getUserId());
      binding.setTitle(myMention.getName());
      binding.setImageInfos(myMention.getImages());

      return binding.getRoot();
    }

    @Override
    @NonNull
    public List<Suggestible> buildSuggestions(
        @NonNull Map<String, SuggestionsResult> suggestions,
        @NonNull String kind) {
      return super.buildSuggestions(suggestions, kind);
    }
  }
}
