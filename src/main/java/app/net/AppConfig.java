package app.net;

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityInfo;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiLanguage;

import java.util.List;

/**
 * The community the app talks to: where its API and login service are, the community loaded from
 * it (info, settings, theme, languages), and what the app tells the server about itself.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private String hostName;
    private String domain;
    private String apiUrlFormat = "https://%s/v1";
    private String loginUrl;
    private boolean debugLogging;
    private boolean customDomain;
    private long sphereId;
    private String sphereName;
    private DsApiAuthGetSphere sphere;
    private DsApiCommunity community;
    private List<DsApiLanguage> languages;
    private List<String> contentLanguages;
    private boolean showUserContentLanguageSelection;
    private String packageDescription;
    private String clientVersion;
    private String userAgent;

    public static AppConfig getInstance() {
        return instance;
    }

    /** The API of the current community, from the URL format and its host name. */
    public String getBaseUrl() {
        return String.format(apiUrlFormat, hostName);
    }

    /** The community's web address (the API address without its /v1 path), for pages opened in a browser. */
    public String getBaseUrlForNonApiCall() {
        String api = getBaseUrl();
        return api.endsWith("/v1") ? api.substring(0, api.length() - 3) : api;
    }

    /** Sign-in lookups (the director) go to the login service. */
    public String getAuthServiceUrl() {
        return loginUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setHostname(String hostname) {
        setHostName(hostname);
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setApiUrlFormat(String apiUrlFormat) {
        this.apiUrlFormat = apiUrlFormat;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public boolean isDebugLogging() {
        return debugLogging;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public void setCustomDomain(boolean customDomain) {
        this.customDomain = customDomain;
    }

    public long getSphereId() {
        return sphereId;
    }

    public void setSphereId(long sphereId) {
        this.sphereId = sphereId;
    }

    public String getSphereName() {
        return sphereName;
    }

    public void setSphereName(String sphereName) {
        this.sphereName = sphereName;
    }

    public DsApiAuthGetSphere getSphere() {
        return sphere;
    }

    /** The community found for the app; its id and name become the current sphere's. */
    public void setSphere(DsApiAuthGetSphere sphere) {
        this.sphere = sphere;
        if (sphere != null) {
            sphereId = sphere.id;
            sphereName = sphere.name;
        }
    }

    /** Whether the app already holds its one community (a chosen sphere with the community loaded). */
    public boolean isSingleSphere() {
        return getSphereId() > 0 && getCommunity() != null;
    }

    public DsApiCommunity getCommunity() {
        return community;
    }

    /** The community caps how often a post may be shared through one way of sharing. */
    public boolean isShareCappingEnabled() {
        return getSettings() != null && getSettings().enableShareCapping;
    }

    /** The community's other ways of sharing (copy link, e-mail, native apps, share sheet); empty when none. */
    public java.util.List<com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig> getOtherSharingOptions() {
        return community == null || community.otherSharingOptions == null ? java.util.Collections.emptyList() : community.otherSharingOptions;
    }

    /** The networks posts can be shared to, keyed by canonical name; empty when the community names none. */
    public java.util.Map<String, com.garlevio.dsapi.v1.type.DsApiProvider> getProviders() {
        return community == null || community.providers == null ? java.util.Collections.emptyMap() : community.providers;
    }

    /** Merges a loaded community into the current one: parts the new one leaves out are kept. */
    public void setCommunity(DsApiCommunity loaded) {
        if (community != null) {
            if (loaded.translatedName == null) loaded.translatedName = community.translatedName;
            if (loaded.info == null) loaded.info = community.info;
            if (loaded.settings == null) loaded.settings = community.settings;
            if (loaded.theme == null) loaded.theme = community.theme;
            if (loaded.links == null) loaded.links = community.links;
            if (loaded.dedicatedAreas == null) loaded.dedicatedAreas = community.dedicatedAreas;
            if (loaded.mobileApps == null) loaded.mobileApps = community.mobileApps;
            if (loaded.registration == null) loaded.registration = community.registration;
            if (loaded.providers == null) loaded.providers = community.providers;
            if (loaded.otherSharingOptions == null) loaded.otherSharingOptions = community.otherSharingOptions;
        }
        community = loaded;
    }

    public DsApiCommunitySettings getSettings() {
        return community != null && community.settings != null ? community.settings : new DsApiCommunitySettings();
    }

    /** The community's texts for submitted posts. */
    public com.garlevio.dsapi.v1.type.DsApiSubmissionMessages getSubmissionMessages() {
        return community != null && community.submissionMessages != null ? community.submissionMessages : new com.garlevio.dsapi.v1.type.DsApiSubmissionMessages();
    }

    /** Whether screens must be kept out of screenshots and recent-apps previews (the community's setting). */
    public boolean isSecureScreen() {
        return getSettings().enableBackgroundScreenshotProtection;
    }

    /** How the community signs members in (the Registration include); empty when not loaded. */
    public com.garlevio.dsapi.v1.type.DsApiCommunityRegistration getLogin() {
        return community != null && community.registration != null
                ? community.registration : new com.garlevio.dsapi.v1.type.DsApiCommunityRegistration();
    }

    public DsApiCommunityTheme getTheme() {
        return community != null && community.theme != null ? community.theme : new DsApiCommunityTheme();
    }

    public DsApiCommunityInfo getInfo() {
        return community != null && community.info != null ? community.info : new DsApiCommunityInfo();
    }

    public DsApiCommunityInfo getCommunityInfo() {
        return community != null ? community.info : null;
    }

    public List<DsApiLanguage> getLanguages() {
        return languages;
    }

    public List<DsApiLanguage> getCommunityLanguages() {
        return languages;
    }

    public void setLanguages(List<DsApiLanguage> languages) {
        this.languages = languages;
    }

    public List<String> getContentLanguages() {
        return contentLanguages;
    }

    public void setContentLanguages(List<String> contentLanguages) {
        this.contentLanguages = contentLanguages;
    }

    /** The member may pick the languages of the content (the community's language settings say so). */
    public boolean isLanguageSwitchAllowed() {
        return showUserContentLanguageSelection;
    }

    /** Replaces the community's sharing providers (as fetched with the member's profile). */
    public void setProviders(java.util.Map<String, com.garlevio.dsapi.v1.type.DsApiProvider> providers) {
        if (community != null) community.providers = providers;
    }

    public void setShowUserContentLanguageSelection(boolean show) {
        this.showUserContentLanguageSelection = show;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public void setClientInfo(String version, String deviceDescription) {
        clientVersion = version;
        userAgent = deviceDescription;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void clear() {
        hostName = null;
        sphereId = 0;
        sphereName = null;
        sphere = null;
        community = null;
        languages = null;
        contentLanguages = null;
        showUserContentLanguageSelection = false;
    }
}
