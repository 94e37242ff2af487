package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

import app.util.Utilities;

/** App-wide look settings read by toolbar widgets. */
public final class BroadcastRepository {

	private BroadcastRepository() {
	}

	/** The loaded recipients of a broadcast report, per broadcast and filter set. */
	private static final java.util.Map<String, com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList> recipients = new java.util.HashMap<>();

	private static String key(long broadcastId, Boolean hasViewed, Boolean hasReadConfirmed, Boolean hasViewedPost, Boolean hasSharedPost) {
		return broadcastId + "/" + hasViewed + "/" + hasReadConfirmed + "/" + hasViewedPost + "/" + hasSharedPost;
	}

	/** Whether no recipients of the broadcast with these filters are loaded yet. */
	public static synchronized boolean needsRecipients(long broadcastId, Boolean hasViewed, Boolean hasReadConfirmed, Boolean hasViewedPost, Boolean hasSharedPost) {
		return !recipients.containsKey(key(broadcastId, hasViewed, hasReadConfirmed, hasViewedPost, hasSharedPost));
	}

	public static synchronized com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList getRecipients(long broadcastId, Boolean hasViewed, Boolean hasReadConfirmed, Boolean hasViewedPost, Boolean hasSharedPost) {
		return recipients.get(key(broadcastId, hasViewed, hasReadConfirmed, hasViewedPost, hasSharedPost));
	}

	/** A loaded page: the first one is kept, later ones are added to it (the total follows the last page). */
	public static synchronized void saveRecipients(long broadcastId, Boolean hasViewed, Boolean hasReadConfirmed, Boolean hasViewedPost, Boolean hasSharedPost,
												   com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList page) {
		String key = key(broadcastId, hasViewed, hasReadConfirmed, hasViewedPost, hasSharedPost);
		com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList held = recipients.get(key);
		if (held == null) {
			held = new com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList(new java.util.ArrayList<>(), 0L);
			recipients.put(key, held);
		}
		if (page.recipients != null) {
			java.util.List<com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient> all = new java.util.ArrayList<>(held.recipients);
			all.addAll(page.recipients);
			held.recipients = all;
		}
		held.total = page.total;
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
