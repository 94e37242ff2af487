package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

import jf.a_2;

import modules.DsApiClientModule;
import modules.HttpApiClientModule;

import net.DsApiClient;
import app.net.HttpApiClient;

public final class AppComponent extends AppInitializerBase {

    /**
     * Reference to this component handed to each SwitchingProvider.
     */
    private final AppComponent self;

    private a_2<HttpApiClient> httpApiClientProvider;

    private a_2<DsApiClient> dsApiClientProvider;

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private AppComponent(final se.a_2 appModule) {
        this.self = this;
        this.initProviders(appModule);
    }

    /**
     * Provider ids map to factories in SwitchingProvider.get: 0 builds DsApiClient, 1 builds
     * HttpApiClient. createRepository reads httpApiClientProvider, so both are assigned before any
     * get.
     */
    private void initProviders(final se.a_2 appModule) {
        this.httpApiClientProvider = ue.a_2.a(new SwitchingProvider<>(this.self, 1));
        this.dsApiClientProvider = ue.a_2.a(new SwitchingProvider<>(this.self, 0));
    }

    @Override
    public void onAppStart(final VoiceStormApp application) {
        injectApp(application);
    }

    /**
     * The session receives the DsApiClient built from the HTTP client.
     */
    private VoiceStormApp injectApp(final VoiceStormApp application) {
        AppSessionUtil.setSession(application, this.dsApiClientProvider.get());
        return application;
    }

    private DsApiClient createRepository() {
        return new DsApiClient(DsApiClientModule.provide(), this.httpApiClientProvider.get());
    }

    private HttpApiClient createSession() {
        return new HttpApiClient(HttpApiClientModule.provide());
    }

    /**
     * One provider class serves every binding; id picks the factory method. An unknown id throws
     * AssertionError, and the unchecked cast depends on each id matching its field's type.
     */
    private static final class SwitchingProvider<T> implements a_2<T> {

        SwitchingProvider(final AppComponent component, final int i) {
            this.appComponent = component;
            this.id = i;
        }

        @Override
        public T get() {
            switch (this.id) {
                case 0: return (T) appComponent.createRepository();
                case 1: return (T) appComponent.createSession();
                default: throw new AssertionError(this.id);
            }
        }

        private final AppComponent appComponent;

        private final int id;
    }

    public static final class AppComponentBuilder {

        /**
         * appModule stays null unless setAppModule was called before build.
         */
        public AppInitializerBase build() {
            ue.b_2.a(this.appModule, se.a_2.class);
            return new AppComponent(this.appModule);
        }

        public AppComponentBuilder setAppModule(final se.a_2 appModule) {
            this.appModule = ue.b_2.b(appModule);
            return this;
        }

        private se.a_2 appModule;

        /**
         * Instances come only from AppComponent.builder().
         */
        private AppComponentBuilder() { }
    }
}
