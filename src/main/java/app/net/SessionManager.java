package app.net;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

import java.util.Date;

/**
 * The signed-in session: the access token that requests carry, its expiration, the refresh
 * credentials and the signed-in user.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private DsApiUser user;
    private String accessToken;
    private String refreshToken;
    private String deviceId;
    private Date expiration;
    /** How long the session lasted when its expiration was set; extendSession rolls it forward by that much. */
    private long sessionLength;
    private DsApiUserOrgReportCounts orgReportCounts;
    private boolean pref118Enabled;

    public static SessionManager getInstance() {
        return instance;
    }

    public DsApiUser getUser() {
        return user;
    }

    public DsApiUser getCurrentUser() {
        return user;
    }

    public void setUser(DsApiUser user) {
        this.user = user;
    }

    /** The user last shown by hasChanged's caller (the drawer header); null until one is seen. */
    private DsApiUser seenUser;

    /** What the member may do (from the user); none when signed out. */
    public com.garlevio.dsapi.v1.type.DsApiUserPrivileges getPrivileges() {
        return user != null && user.privileges != null ? user.privileges : new com.garlevio.dsapi.v1.type.DsApiUserPrivileges();
    }

    /** Whether the member manages others (has reports). */
    public boolean isManager() {
        return user != null && user.canManageOrganization;
    }

    /** Whether the member may send broadcasts (managers and members allowed to edit broadcasts). */
    public boolean isBroadcaster() {
        return isManager() || (user != null && user.permissions != null && user.permissions.editBroadcast);
    }

    /** The member's display name; null when signed out. */
    public String getUserName() {
        return user != null ? user.displayName : null;
    }

    /** The URL of the member's profile picture (its largest rendition); null when there is none. */
    public String getAvatarUrl() {
        if (user == null || user.profilePictureImages == null) {
            return null;
        }
        com.garlevio.dsapi.v1.type.DsApiImageInfo best = null;
        for (com.garlevio.dsapi.v1.type.DsApiImageInfo image : user.profilePictureImages.values()) {
            if (image != null && image.url != null && (best == null || image.width > best.width)) {
                best = image;
            }
        }
        return best != null ? best.url : null;
    }

    /** Points the member's avatar at the given image (the picture just uploaded) until the user is fetched again. */
    public void updateAvatar(String url) {
        if (user != null) {
            user.profilePictureImages = java.util.Collections.singletonMap("local", new com.garlevio.dsapi.v1.type.DsApiImageInfo(url, 0, 0, null));
        }
    }

    /** Whether the session's user changed since setChanged(false). */
    public boolean hasChanged() {
        return user != seenUser;
    }

    public void setChanged(boolean changed) {
        seenUser = changed ? null : user;
    }

    public long getUserId() {
        return user != null ? user.id : 0;
    }

    /** The member may send broadcasts (manage permission editBroadcast). */
    public boolean isBroadcastEnabled() {
        return getPermissions().editBroadcast;
    }

    /** What the member may manage (from the user); none when signed out. */
    public com.garlevio.dsapi.v1.type.DsApiUserPermissions getPermissions() {
        return user != null && user.permissions != null ? user.permissions : new com.garlevio.dsapi.v1.type.DsApiUserPermissions();
    }

    public com.garlevio.dsapi.v1.type.DsApiUserPostSettings getPostSettings() {
        if (user != null && user.postSettings == null) {
            user.postSettings = new com.garlevio.dsapi.v1.type.DsApiUserPostSettings();
        }
        return user != null ? user.postSettings : new com.garlevio.dsapi.v1.type.DsApiUserPostSettings();
    }

    public com.garlevio.dsapi.v1.type.DsApiUserShareableSettings getShareableSettings() {
        return user != null && user.shareableSettings != null ? user.shareableSettings : new com.garlevio.dsapi.v1.type.DsApiUserShareableSettings();
    }

    /** Replaces the member's post defaults (a manager's post configuration carries them). */
    public void updateDefaults(com.garlevio.dsapi.v1.type.DsApiUserDefaults defaults) {
        getPostSettings().defaults = defaults;
    }

    /** A suspended member can read but not post. */
    public boolean isReadOnly() {
        return user != null && user.status == com.garlevio.dsapi.v1.type.DsApiEnums.UserStatusEnum.Suspended;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
        sessionLength = expiration == null ? 0 : expiration.getTime() - System.currentTimeMillis();
    }

    public boolean isExpired() {
        return expiration != null && expiration.before(new Date());
    }

    public boolean isLoggedIn() {
        return user != null && accessToken != null && !accessToken.isEmpty() && !isExpired();
    }

    public void extendSession() {
        if (expiration != null && sessionLength > 0) {
            long length = sessionLength;
            setExpiration(new Date(System.currentTimeMillis() + length));
        }
    }

    public void setOrgReportCounts(DsApiUserOrgReportCounts orgReportCounts) {
        this.orgReportCounts = orgReportCounts;
    }

    public boolean isPref118Enabled() {
        return pref118Enabled;
    }

    public void setPref118Enabled(boolean pref118Enabled) {
        this.pref118Enabled = pref118Enabled;
    }

    public void clear() {
        user = null;
        accessToken = null;
        refreshToken = null;
        deviceId = null;
        setExpiration(null);
        orgReportCounts = null;
        pref118Enabled = false;
    }
}
