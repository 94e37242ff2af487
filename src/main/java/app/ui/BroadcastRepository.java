package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

import app.util.Utilities;

/** App-wide look settings read by toolbar widgets. */
public final class BroadcastRepository {

	private BroadcastRepository() {
	}

	/**
	 * Whether toolbar content is drawn dark (black) because the community's theme colour is light;
	 * without a theme colour the toolbar keeps its white content.
	 */
	public static boolean isDarkTheme() {
		Integer color = VoiceStormApp.appContext.getThemeColor();
		return color != null && Utilities.isLightColor(color);
	}
}
