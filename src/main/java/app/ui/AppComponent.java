/*
 * Wires the app's network objects by hand, in the style of a generated Dagger component. Two
 * lazily created, cached providers each go through a SwitchingProvider back to a factory method on
 * this component. One yields the HttpApiClient; the other yields a NetworkManager built from a
 * DsApiClientModule value and that same HttpApiClient. onAppStart hands the NetworkManager to the
 * application session.
 */
package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import modules.DsApiClientModule;
import modules.HttpApiClientModule;

import app.net.NetworkManager;
import app.net.HttpApiClient;

public final class AppComponent extends AppInitializerBase {

    private final AppComponent self;

    private Provider<HttpApiClient> httpApiClientProvider;

    private Provider<NetworkManager> dsApiClientProvider;

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private AppComponent(final ApplicationContextModule appModule) {
        this.self = this;
        this.initProviders(appModule);
    }

    private void initProviders(final ApplicationContextModule appModule) {
        // DoubleCheck wraps each SwitchingProvider, so its object is created on the first get and
        // the same instance is returned afterwards.
        this.httpApiClientProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 1));
        // Id 0 builds a NetworkManager despite the field name, and building it pulls the cached
        // HttpApiClient from the provider above.
        this.dsApiClientProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 0));
    }

    @Override
    public void onAppStart(final VoiceStormApp application) {
        injectApp(application);
    }

    private VoiceStormApp injectApp(final VoiceStormApp application) {
        // Getting the provider here builds the NetworkManager and, through it, the HttpApiClient,
        // both on first start.
        AppSessionUtil.setSession(application, this.dsApiClientProvider.get());
        return application;
    }

    private NetworkManager createRepository() {
        return new NetworkManager(DsApiClientModule.provide(), this.httpApiClientProvider.get());
    }

    private HttpApiClient createSession() {
        return new HttpApiClient(HttpApiClientModule.provide());
    }

    private static final class SwitchingProvider<T> implements Provider<T> {

        SwitchingProvider(final AppComponent component, final int i) {
            this.appComponent = component;
            this.id = i;
        }

        @Override
        public T get() {
            // The id chosen in initProviders selects the factory method, and the unchecked cast
            // relies on each provider being declared with the matching type.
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

        public AppInitializerBase build() {
            // Fails when setAppModule was never called, so that call must come before build.
            Preconditions.checkBuilderRequirement(this.appModule, ApplicationContextModule.class);
            return new AppComponent(this.appModule);
        }

        public AppComponentBuilder setAppModule(final ApplicationContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        private ApplicationContextModule appModule;

        private AppComponentBuilder() { }
    }
}
