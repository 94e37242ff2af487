package com.garlevio.android.voicestorm.discussions;

import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.ViewUtils;

import com.linkedin.android.spyglass.mentions.MentionSpan;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

/**
 * Finds '@' mention tokens being typed, bounded by separators and by existing MentionSpans.
 */
public class MentionTokenizer implements Tokenizer {
	// This tests for some characters commonly typed after a word that
	// signals the user does not intend a mention (e.g. typing ".", then " ")
	@Override
	public boolean isWordBreakingChar(char c) {
		// The separators are '.', space, '\n' and '\r'.
		return (". \n\r").indexOf(c) != -1;
	}

	@Override
	public boolean isValidMention(@NonNull Spanned content, int tokenStart, int tokenEnd) {
		// A token needs at least "@" plus one character. Requiring tokenEnd within the content
		// keeps charAt(tokenStart) in bounds.
		boolean valid = !TextUtils.isEmpty(content) && content.length() >= tokenEnd;
		valid = valid && (2 <= (tokenEnd - tokenStart));
		valid = valid && isExplicitChar(content.charAt(tokenStart));
		return valid;
	}

	@Override
	public int findTokenEnd(@NonNull Spanned text, int cursor) {
		// search forward up to the start of the next mention span
		int mentionStart = getMentionStart(text, cursor);

		int i = cursor;
		// For "hi @ann. x" with cursor 4 this returns 7, the '.'. With no separator before the
		// next mention span it returns cursor.
		while (i < mentionStart) {
			char c = text.charAt(i);

			// stop at the first separator that is not '@'
			if (c != '@' && isWordBreakingChar(c)) {
				return i;
			}

			i++;
		}

		return cursor;
	}

	@Override
	public int findTokenStart(@NonNull Spanned text, int cursor) {
		// search backward down to the end of the previous mention span
		int mentionEnd = getMentionEnd(text, cursor);

		int i = cursor - 1;
		// For "hi @ann. x" with cursor 7 this returns 3, the '@'. The scan never goes below the
		// end of an earlier mention span.
		while (mentionEnd <= i) {
			char c = text.charAt(i);

			// Return the position of the '@'
			if (c == '@') {
				return i;
			}

			// A separator before any '@' means there is no token
			if (isWordBreakingChar(c)) {
				return cursor;
			}
			i--;
		}

		return cursor;
	}

	/** Mentions need no closing mark, so the text is returned as it is. */
	@Override
	public Spanned terminateToken(@NonNull Spanned text) {
		return text;
	}

	@Override
	public boolean isExplicitChar(char c) {
		return c == '@';
	}

	public static int getMentionStart(CharSequence text, int cursor) {
		// Stays at the text length when the text is not Spanned or has no MentionSpan from cursor
		// on.
		int token_start = text.length();

		if (text instanceof Spanned) {
			Spanned s = (Spanned) text;

			MentionSpan[] mentions = ViewUtils.getSpans(s, cursor, text.length(), MentionSpan.class);
			token_start = mentions.length > 0 ? s.getSpanStart(mentions[0]) : token_start;
		}

		return token_start;
	}

	public static int getMentionEnd(CharSequence text, int cursor) {
		// Stays 0 when the text is not Spanned or has no MentionSpan before cursor.
		int token_end = 0;

		if (text instanceof Spanned) {
			Spanned s = (Spanned) text;

			MentionSpan[] mentions = ViewUtils.getSpans(s, 0, cursor, MentionSpan.class);
			token_end = mentions.length > 0 ? s.getSpanEnd(mentions[mentions.length - 1]) : token_end;
		}

		return token_end;
	}

}
