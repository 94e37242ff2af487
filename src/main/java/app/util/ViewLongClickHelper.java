package app.util;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

/** Long-click handling for web views on staging: logs what was pressed and consumes the press (no selection menu). */
public final class ViewLongClickHelper {

	private static final String TAG = "ViewLongClickHelper";

	private ViewLongClickHelper() {
	}

	public static View.OnLongClickListener create() {
		return view -> {
			if (view instanceof WebView) {
				WebView.HitTestResult result = ((WebView) view).getHitTestResult();
				Log.d(TAG, "long click: type " + result.getType() + " " + result.getExtra());
			}
			return true;
		};
	}
}
