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

    public long getUserId() {
        return user != null ? user.id : 0;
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
