/*
 * Gathers static helpers for text, JSON card content, colors, screen metrics, resources and small
 * collection conversions; most methods stand alone and keep no state. The card helpers all take
 * the raw card JSON string: parseCardType sorts it by its "type" value, and extractItems,
 * parseJsonObjectMap, parseDysiMap and parseStockData then pull out the parts a caller needs.
 * Parse failures in these helpers are printed and turned into null, false or empty results rather
 * than thrown. The only shared mutable state is sharedBuffer, which only the synchronized
 * buildDebugMessage touches.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.net.ApiLogger;
import com.garlevio.android.voicestorm.custompage.CardType;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Static utility functions.
 */
public class Utilities {

	private static final String TAG = "Utilities";

	/**
	 * Reused by buildDebugMessage for every call; the method is synchronized on the class so two
	 * threads never interleave writes into it.
	 */
	private static StringBuffer sharedBuffer = new StringBuffer();

	/**
	 * Avatar palette indexed by contact id modulo its length; adding or reordering entries changes
	 * the color every existing contact gets.
	 */
	public static final int[] avatarColors = new int[] {
			R.color.bg_ic_user_1,
			R.color.bg_ic_user_2,
			R.color.bg_ic_user_3,
			R.color.bg_ic_user_4,
			R.color.bg_ic_user_5
	};

	private static Pattern controlCharPattern = Pattern
			.compile("\\p{Cntrl}|\\u0085|\\u2028|\\u2029");

	public static boolean isLightColor(@ColorInt int color) {
		// Uses relative luminance from 0 to 1, so only very bright colors count: white (1.0) is
		// light, while mid gray 0x808080 (about 0.22) is not.
		return ColorUtils.calculateLuminance(color) > .8;
	}

	public static boolean hasText(@Nullable CharSequence text) {
		return !TextUtils.isEmpty(text);
	}

	/**
	 * Requires a local part of 1 to 256 allowed characters, an @, a domain label starting with a
	 * letter or digit, and at least one further dot-separated label.
	 */
	public static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\']{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	public static boolean isValidEmail(@Nullable CharSequence email) {
		// Uses matches(), so the whole sequence must fit the pattern; null and empty input return
		// false without touching the regex.
		return !TextUtils.isEmpty(email) && emailPattern.matcher(email).matches();
	}

	@NonNull
	public static <T> List<T> asNonNullList(@Nullable T... array) {
		return toNonNullList(array);
	}

	/**
	 * Returns true for a null array, an empty array, or an array whose elements are all null; it
	 * stops at the first non-null element.
	 */
	public static <T> boolean allNull(T... items) {
		if (items == null) {
			return true;
		}
		for (T item : items) {
			if (item != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Converts an array to a Set.
	 *
	 * @return a Set containing all unique elements contained in the
	 * input array.
	 */
	public static <T> Set<T> toSet(T[] array) {
		// The array must not be null; duplicate elements collapse into one entry because the set
		// uses equals and hashCode.
		Set<T> set = new HashSet<>(array.length);
		set.addAll(Arrays.asList(array));
		return set;
	}

	/**
	 * Returns STOCK or ADAPTIVECARD only for those exact "type" values, ERROR for any other or a
	 * missing type, and null when the string is not a JSON object.
	 */
	public static CardType parseCardType(String content) {
		CardType cardType = null;
		try {
			JSONObject jsonObject = new JSONObject(content);

			if (jsonObject.has("type") && TextUtils.equals("AdaptiveCard", jsonObject.getString("type"))) {
				cardType = CardType.ADAPTIVECARD;
			} else if (jsonObject.has("type") && TextUtils.equals("Stock", jsonObject.getString("type"))){
				cardType = CardType.STOCK;
			} else {
				cardType = CardType.ERROR;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardType;
	}

	/**
	 * Prefers "data" over "cards": when both keys exist only "data" is read. Each "data" element
	 * must be an object and is re-serialized, while "cards" elements are read with getString.
	 * Neither key gives an empty list, and malformed JSON gives null.
	 */
	public static ArrayList<String> extractItems(String content) {

		try {

			JSONArray array = null;
			JSONArray cardArray = null;

			JSONObject jsonObject = new JSONObject(content);

			if(jsonObject.has("data")) {
				array = jsonObject.getJSONArray("data");
			}
			if(jsonObject.has("cards")) {
				cardArray = jsonObject.getJSONArray("cards");
			}

			ArrayList<String> jsonObjectsList = new ArrayList<>();

			if (array != null){
				for (int i = 0; i < array.length(); i++) {
					jsonObjectsList.add(array.getJSONObject(i).toString());
				}
			} else if(cardArray != null){
				for (int i = 0; i < cardArray.length(); i++) {
					jsonObjectsList.add(cardArray.getString(i));

				}
			}
			return jsonObjectsList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Nullable
	public static Integer parseColor(@NonNull String colorString) {
		// Accepts only #RRGGBB or #AARRGGBB, so names or short forms that Color.parseColor would
		// otherwise take are rejected here; for example "#FF0000" returns red, while "red" logs a
		// warning and returns null.
		if (colorString.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
			return Color.parseColor(colorString);
		} else {
			Log.w(TAG, "parseColor: color: \"" + colorString + "\" doesn't match color string format");
		}
		return null;
	}

	/**
	 * Copies every top-level key except "dysi" with its raw org.json value (nested JSONObject,
	 * JSONArray, String, Number, Boolean or JSONObject.NULL). Malformed input yields an empty map.
	 */
	public static Map<Object, Object> parseJsonObjectMap(String content) {
		Map<Object, Object> elementKeyValueMap = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			Iterator<String> keys = jsonObject.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				try {
					// skip dysi object
					if (!TextUtils.equals(key, "dysi")){
						elementKeyValueMap.put(key, jsonObject.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return elementKeyValueMap;
	}

	public static Map<String, String> parseDysiMap(String content) {
		Map<String, String> elementKeyValueMap = new HashMap<String, String>();
		try {
			// Throws JSONException into the outer catch when "dysi" is missing or not an object,
			// so the result is then an empty map; each value is read with getString, which turns
			// numbers and booleans into strings.
			JSONObject jsonObject = new JSONObject(content).getJSONObject("dysi");
			Iterator<String> keys = jsonObject.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				try {
					String value = jsonObject.getString(key);
					elementKeyValueMap.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return elementKeyValueMap;
	}

	/**
	 * Parse "data" property of a Stock card into a map of string keys to object values.
	 *
	 * @param content the full card json, as a string
	 * @return Map of string keys to object values
	 */
	public static Map<String, Object> parseStockData(String content) {
		Map<String, Object> elementKeyValueMap = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Any card whose type is not "Stock" gives an empty map; a Stock card without an
			// object "data" also ends in the catch with an empty map.
			if (jsonObject.has("type") && TextUtils.equals("Stock", jsonObject.getString("type"))){
				JSONObject dataObject = jsonObject.getJSONObject("data");
				Iterator<String> keys = dataObject.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					try {
						elementKeyValueMap.put(key, dataObject.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return elementKeyValueMap;
	}

	/**
	 * Returns early when interrupted, logging under the current thread's name instead of throwing.
	 */
	public static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException err) {
			Log.d(Thread.currentThread().getName(), "error pausing thread");
		}
	}

	public static String readStream(InputStream inputStream) {
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			// readLine strips line terminators, so lines are joined with no separator; "a\nb"
			// comes back as "ab".
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
			}
		} catch (IOException err) {
			err.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
		}

		return stringBuffer.toString();
	}

	public static String readRawResource(String rawResourceName, Context context) {
		StringBuilder sb = new StringBuilder();

		InputStream inputStream = null;
		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;
		String line = null;

		try {
			// getIdentifier returns 0 for an unknown name, which makes openRawResource throw; that
			// exception is swallowed and the result is then an empty string.
			inputStream = context.getResources().openRawResource(context.getResources().getIdentifier(rawResourceName,
					"raw", context.getPackageName()));
			inputReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputReader);

			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception err) {
			err.getMessage();
		} finally {
			try {
				if (inputReader != null) {
					inputReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception err) {
				err.getMessage();
			}
		}

		return sb.toString();
	}

	/**
	 * Remove an OnGlobalLayoutListener as appropriate for the currently running OS.
	 */
	@SuppressLint("NewApi")
	public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
		// API 16 renamed the removal method; older releases only have
		// removeGlobalOnLayoutListener.
		if (16 <= Build.VERSION.SDK_INT) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
		}
	}

	/**
	 * Remove all spans (instances of a class) from a spannable
	 *
	 * @param spannable the spannable containing the span(s)
	 * @param type the class of the spans to search for
	 * @param <T> the type of the spans
	 */
	public static <T> void removeSpans(Spannable spannable, Class<T> type) {
		// Searches the whole text range, so spans of the given class anywhere in the spannable are
		// removed.
		T[] spans = spannable.getSpans(0, spannable.length(), type);
		for (T span : spans) {
			spannable.removeSpan(span);
		}
	}

	/**
	 * Callback for forEachElement, applied once per element in iteration order.
	 */
	public interface ElementAction<T> {

		void accept(T element);
	}

	public static <T> void forEachElement(@NonNull Iterable<T> iterable, @NonNull ElementAction<T> action) {
		for (T e : iterable) {
			action.accept(e);
		}
	}

	/**
	 * Reverses in place and returns the same array; for length 5, indices 0 and 4 and then 1 and 3
	 * swap while index 2 stays.
	 */
	public static <T> T[] reverseArray(T[] arr) {
		for (int i = 0; i < arr.length / 2; i++) {
			T temp = arr[i];
			arr[i] = arr[arr.length - i - 1];
			arr[arr.length - i - 1] = temp;
		}
		return arr;
	}

	@Nullable
	public static String escapeControlChars(String input) {
		return escapeControlCharsInternal(input);
	}

	@Nullable
	private static String escapeControlCharsInternal(String input) {
		// Null and empty input are returned unchanged.
		if (TextUtils.isEmpty(input)) {
			return input;
		}
		final Matcher matcher = controlCharPattern.matcher(input);
		StringBuffer buf = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(buf, unicodeEscape(input.codePointAt(matcher.start())));
		}
		return matcher.appendTail(buf).toString();
	}

	@NonNull
	private static String unicodeEscape(int codepoint) {
		// The doubled backslash in the format output is needed because appendReplacement treats a
		// single backslash as an escape, so one literal backslash reaches the result.
		return String.format(Locale.US, "\\\\u%04x", codepoint);
	}

	public static boolean equalsCharSequences(CharSequence cs1, CharSequence cs2) {
		return equalsNullSafe(cs1, cs2);
	}

	public static boolean equalsNullSafe(Object first, Object second) {
		// Two nulls count as equal; otherwise the first argument's equals decides.
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * Centers the ripple on the given view using its left and top, which are relative to its
	 * parent, so the hotspot lands on the child inside the parent's background.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void setRippleHotspot(View parentView, Drawable parentBackground) {
		if (parentBackground instanceof RippleDrawable) {
			float hx = parentView.getLeft() + (parentView.getWidth() / 2f);
			float hy = parentView.getTop() + (parentView.getHeight() / 2f);
			((RippleDrawable) parentBackground).setHotspot(hx, hy);
		}
	}

	/**
	 * Converts by writing the map to a JSON string with Gson and parsing it back into a Gson tree.
	 */
	public static JsonObject toJsonObject(Map<Object, Object> map) {
		Gson gson = new Gson();
		Type genericMapType = new TypeToken<HashMap<Object, Object>>(){}.getType();
		String sjson = gson.toJson(map, genericMapType);
		JsonParser jsonParser = new JsonParser();
		return jsonParser.parse(sjson).getAsJsonObject();
	}

	/**
	 * Formats with the locale from LanguageManager: 999 gives "999", 1500 gives "1.5k", and
	 * 2,345,678 gives "2.3m". The decimal separator follows that locale.
	 */
	public static String formatCount(long l) {
		if (l < 1000) {
			return String.format(LanguageManager.getCurrentLocale(), "%d", l);
		}
		if (l < 1000000) {
			return String.format(LanguageManager.getCurrentLocale(), "%1$.1fk", (float) l / 1000);
		}
		return String.format(LanguageManager.getCurrentLocale(), "%1$.1fm", (float) l / 1000000);
	}

	@ColorInt
	public static int dimColor(@ColorInt int color, float dimRatio) {
		float alpha = 1f - dimRatio;
		int red = (int) (Color.red(color) * alpha / 255 * 255);
		int green = (int) (Color.green(color) * alpha / 255 * 255);
		int blue = (int) (Color.blue(color) * alpha / 255 * 255);
		return Color.argb(Color.alpha(color), red, green, blue);
	}

	/**
	 * Returns the same instance when it is already a HashMap, so changes through the result reach
	 * the caller's map; otherwise it copies.
	 */
	@Nullable
	public static <K, V> HashMap<K, V> asHashMap(@Nullable Map<K, V> map) {
		if (null == map) {
			return null;
		}
		else if (map instanceof HashMap) {
			return (HashMap) map;
		} else {
			return new HashMap<>(map);
		}
	}

	@Nullable
	public static <T> ArrayList<T> asArrayList(@Nullable List<T> list) {
		if (null == list) {
			return null;
		}
		else if (list instanceof ArrayList) {
			return (ArrayList) list;
		} else {
			return new ArrayList<>(list);
		}
	}

	/**
	 * Copies by serializing with the Gson from ApiLogger and deserializing into the object's
	 * runtime class, so the copy holds only what that Gson writes and reads back.
	 */
	public static <T> T deepCopy(T obj) {
		if (null == obj) {
			return null;
		} else {
			Gson gson = ApiLogger.getGson();
			return gson.fromJson(gson.toJson(obj), (Class<T>) obj.getClass());
		}
	}

	/**
	 * Null elements stay null because deepCopy returns null for them.
	 */
	public static <T> ArrayList<T> deepCopyList(List<T> list) {
		if (list == null) {
			return null;
		}
		ArrayList<T> res = new ArrayList<>(list.size());
		for (T i: list) {
			res.add(deepCopy(i));
		}
		return res;
	}

	/**
	 * The array must not be null; each value is boxed into the new mutable list.
	 */
	public static List<Long> toLongList(long[] a) {
		List<Long> l = new ArrayList<>();
		for (long i: a) {
			l.add(i);
		}
		return l;
	}

	/**
	 * Convert density independent pixels in a view to device pixels using the
	 * density of the device's primary display.
	 *
	 * @return device pixel value
	 */
	/** The factor that fits a size into max (never enlarging); 1 for an unknown size. */
	public static float computeScale(int max, int size) {
		// For max 100 and size 400 the scale is 0.25; for size 50 it is 1, because the result is
		// capped so nothing grows.
		return size <= 0 ? 1f : Math.min(1f, (float) max / size);
	}

	/**
	 * Rounds to the nearest pixel; 16 dp at density 2.75 gives 44 px.
	 */
	public static int dpToPx(Context context, float dpVal) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return Math.round(dpVal * displayMetrics.density);
	}

	/**
	 * Convert scale independent pixels in a view to device pixels using the
	 * density of the device's primary display.
	 *
	 * @return device pixel value
	 */
	public static int spToPx(Context context, float spVal) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// scaledDensity includes the user's font scale, so text sizes follow that setting while
		// dpToPx does not.
		return Math.round(spVal * displayMetrics.scaledDensity);
	}

	@NonNull
	public static <T> List<T> toNonNullList(@Nullable T[] array) {
		// A null or empty array gives the immutable Collections.emptyList, while any other input
		// gives a new mutable ArrayList, so callers must not add to the result without checking.
		if (null == array || 0 == array.length) {
			return Collections.emptyList();
		}
		List<T> nonNullList = new ArrayList<>();
		for (T e : array) {
			if (null != e) {
				nonNullList.add(e);
			}
		}
		return nonNullList;
	}

	public static long[] toLongArray(List<Long> list) {
		// The list must not contain null elements, because unboxing into the primitive array would
		// throw.
		long[] array = new long[list.size()];
		int index = 0;
		for (long element : list) {
			array[index++] = element;
		}
		return array;
	}

	/**
	 * Reports true only when the content parses as a JSON object with an "action" key; malformed
	 * content gives false.
	 */
	public static boolean hasAction(String content) {
		boolean flag = false;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("action")) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Given an array of strings, return true if any of them is a substring of
	 * any element of a list in another array.
	 *
	 * @param first
	 *            the first array of strings
	 * @param second
	 *            the second array of strings; elements of these strings will be
	 *            tested to see if they contain any element of first as a
	 *            substring
	 * @return true if any element of second as contains any element of first
	 */
	public static boolean anyContains(String[] first, String... second) {
		// A null array on either side gives false, as does an empty first array.
		if (null == first || null == second) {
			return false;
		}
		for (String firstElement : first) {
			for (String secondElement : second) {
				if (secondElement.contains(firstElement)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Find a fragment in the stack which is visible, searching from the newest one.
	 */
	public static Fragment findVisibleFragment(FragmentManager fm) {
		if (null == fm) {
			return null;
		} else {
			List<Fragment> fragments = fm.getFragments();
			if (null != fragments && !fragments.isEmpty()) {
				// Walks the list from its end, taking the last entry as the newest, and returns
				// the first non-null fragment that reports isVisible.
				for (int i = fragments.size() - 1; i >= 0; --i) {
					Fragment fragment = fragments.get(i);
					if (null != fragment && fragment.isVisible()) {
						return fragment;
					}
				}
			}
			return null;
		}
	}

	public static boolean isNullOrEmpty(List<? extends Object> items) {
		return null == items || items.isEmpty();
	}

	/**
	 * Elements must be non-null, because equals is called on each element rather than on
	 * searchItem.
	 */
	public static boolean containsObject(@NonNull Object[] items, @NonNull Object searchItem) {
		for (Object item : items) {
			if (item.equals(searchItem)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsString(@NonNull String[] strings, @NonNull String searchString) {
		for (String str : strings) {
			if (str.equals(searchString)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads messages as key-value pairs: topic "t" with "a", 1, "b", 2 gives "t: (a:1;b:2;)". With
	 * an odd count, the last message is left out.
	 */
	public static synchronized String buildDebugMessage(@NonNull String topic, Object... messages) {
		sharedBuffer.delete(0, sharedBuffer.length());
		sharedBuffer.append(topic).append(": (");
		for (int i = 1; i < messages.length; i += 2) {
			sharedBuffer.append(messages[i - 1]).append(":").append(messages[i]).append(";");
		}
		sharedBuffer.append(")");
		sharedBuffer.trimToSize();
		return sharedBuffer.toString();
	}

	public static String nullToEmpty(String str) {
		return null == str ? "" : str;
	}

	@NonNull
	public static String firstNonEmpty(String... strings) {
		for (String s: strings) {
			if (!TextUtils.isEmpty(s)) {
				return s;
			}
		}
		return "";
	}

	/**
	 * getDeclaredField looks only at each element's own class, not its superclasses. On the first
	 * exception the loop stops and the remaining slots stay null.
	 */
	public static <T> String[] getFieldValues(List<T> list, String s) {
		String[] strings = new String[list.size()];
		int i = 0;
		try {
			for (T t : list) {
				Class<?> clazz = t.getClass();
				Field field = clazz.getDeclaredField(s);
				field.setAccessible(true);
				strings[i] = field.get(t).toString();
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strings;
	}

	public static void pressParentView(final View view) {
		// grab the parent
		final View parentView = (View) view.getParent();
		Drawable parentBackground = parentView.getBackground();
		if (null != parentBackground) {
			if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
				setRippleHotspot(view, parentBackground);
			}
			parentView.setPressed(true);
			// Clears the pressed state after 250 ms so the parent shows a brief press flash;
			// nothing happens when the parent has no background.
			parentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					parentView.setPressed(false);
				}
			}, 250);
		}
	}

	/**
	 * Format an integer as a hex color string.
	 *
	 * @param color an integer representing a color value
	 * @return string in format #AARRGGBB
	 */
	@NonNull
	public static String colorToHex(@ColorInt int color) {
		// Writes all eight hex digits in lowercase, with alpha first; opaque 0xFF336699 gives
		// "#ff336699".
		return String.format(Locale.US, "#%08x", color);
	}

	/**
	 * Find the ratio of a number to a total and format the percentage
	 * appropriately.
	 */
	public static String formatPercent(long value, long total) {
		// For 1 of 4 the percentage is 25.0, which is whole and prints as "25%"; for 1 of 3 it is
		// 33.333... and prints as "33.33%".
		float percentage = ratioLongs(value, total) * 100;
		String formatSpecifier = Math.round(percentage) == percentage ? "%.0f" : "%.2f";
		return String.format(LanguageManager.getCurrentLocale(), formatSpecifier, percentage) + "%";
	}

	/*
	Converts HTML to trimmed plain text, using flags in API 24+.
	 */
	public static String fromHtmlToText(String s) {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			// FROM_HTML_MODE_LEGACY gives the same block spacing as the older single-argument
			// call, so output matches on both sides of API 24.
			return Html.fromHtml(s,Html.FROM_HTML_MODE_LEGACY).toString().trim();
		} else {
			return Html.fromHtml(s).toString().trim();
		}
	}

	/*
	Removes opening paragraph tags and turns closing paragraph and line break tags into newlines.
	 */
	public static String paragraphTagsToNewlines(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		// Opening tags like "<p>" and "<p/>" are dropped first, then "</p>" and "<br>" become
		// newlines; "<p>a</p><p>b<br/>c</p>" ends as "a\nb\nc" after trimming. The patterns match
		// only lowercase tag names.
		return s.replaceAll("<\\s*p\\s*/?\\s*>", "")
				.replaceAll("<\\s*/\\s*p\\s*>", "\n")
				.replaceAll("<\\s*br\\s*/?\\s*>", "\n")
				.trim();
	}

	@ColorInt
	public static int getAvatarColor(Context context, long contactId) {
		// Ids of zero or below get light gray, which also keeps the modulo in avatarColorRes from
		// producing a negative index.
		if (0 < contactId) {
			@ColorRes int avatarColor = avatarColorRes(contactId);
			if (0 != avatarColor) {
				return ContextCompat.getColor(context, avatarColor);
			}
		}
		return Color.LTGRAY;
	}

	@ColorRes
	public static int avatarColorRes(long contactId) {
		// The id is taken modulo the palette size; contact 7 gives index 2, bg_ic_user_3.
		return avatarColors[(int) (contactId % avatarColors.length)];
	}

	public static int getDialogWidth(@NonNull Context context) {
		int fractionResId;
		DisplayMetrics dm = getRealDisplayMetrics(context);
		// Portrait screens use the platform's minor-width fraction and landscape ones the
		// major-width fraction, each applied to the real screen width; if the resource is missing,
		// the full width is used.
		if (dm.widthPixels < dm.heightPixels) {
			fractionResId = android.R.dimen.dialog_min_width_minor;
		} else {
			fractionResId = android.R.dimen.dialog_min_width_major;
		}
		try {
			return Math.round(context.getResources().getFraction(fractionResId, dm.widthPixels, dm.widthPixels));
		} catch (Resources.NotFoundException err) {
			Log.w(TAG, "getDialogWidth: Resources.NotFoundException", err);
			return dm.widthPixels;
		}
	}

	public static int getMinScreenDimension(@NonNull Context context) {
		DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Returns the shorter side of the real screen, in pixels.
		return height < width ? height : width;
	}

	/**
	 * Gets screen metrics based on the real size of the screen and the density.
	 * <p/>
	 * The real metrics account for window decoration.
	 */
	@NonNull
	public static DisplayMetrics getRealDisplayMetrics(Context context) {
		// getRealMetrics reports the full display, including areas taken by system bars.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getRealMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * Returns the specified drawable from the package resources.
	 * It is preferable to use {@link ContextCompat#getDrawable} if you aren't doing any special handling.
	 *
	 * @param resId   resource id
	 * @param <T>     drawable object type
	 * @return drawable from the resources, or null if it isn't found
	 */
	@Nullable
	@SuppressWarnings("unchecked")
	public static <T extends Drawable> T getDrawable(Context context, @DrawableRes int resId) {
		try {
			// Both branches may throw Resources.NotFoundException, which the catch turns into
			// null; the cast to T is unchecked, so a wrong type shows up only at the caller.
			if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
				return (T) getDrawableModern(context, resId);
			} else {
				return (T) getDrawableLegacy(context, resId);
			}
		} catch (Resources.NotFoundException exception) {
			Log.e("DrawableBuilder", "getDrawable: Resources.NotFoundException", exception);
			return null;
		}
	}

	private static Drawable getDrawableLegacy(Context context, @DrawableRes int resId) {
		return context.getResources().getDrawable(resId);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable getDrawableModern(Context context, @DrawableRes int resId) {
		return context.getDrawable(resId);
	}

	@Nullable
	public static Drawable getPriorityIcon(Context context, @Nullable DsApiEnums.UserNotificationPriorityEnum priority) {
		int resId = 0;
		// Null or Normal priority gives no icon; other values look up a drawable named
		// "ic_priority_" plus the lowercased enum name, and a missing drawable gives resource id
		// 0, which then returns null.
		if (null != priority && priority != DsApiEnums.UserNotificationPriorityEnum.Normal) {
			resId = getResourceId(context, "ic_priority_" + priority.toString().toLowerCase(), "drawable");
		}
		if (resId > 0) {
			return ContextCompat.getDrawable(context, resId);
		}
		return null;
	}

	public static int getResourceId(@NonNull Context context, @NonNull String resName,
									@NonNull String defType) {
		// Returns 0 when no resource of that name and type exists in the app package.
		return context.getResources().getIdentifier(resName, defType, context.getPackageName());
	}

	@Nullable
	public static CharSequence getUriHost(String url) {
		if (!TextUtils.isEmpty(url)) {
			String host = Uri.parse(url).getHost();
			if (host != null) {
				return host.replace("www.", "");
			}
		}
		return null;
	}

	public static float ratioLongs(long value, long total) {
		// Float division does not throw, so a zero total gives infinity, or NaN when the value is
		// also zero.
		return (float) value / total;
	}

	public static float ratioInts(int value, int total) {
		return (float) value / total;
	}

}
