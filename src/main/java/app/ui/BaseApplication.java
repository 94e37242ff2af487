/*
 * Application base that owns the Hilt application component manager and starts the app through the
 * generated component. The supplier builds AppComponent with an ApplicationContextModule for this
 * application, and getComponent returns the manager's generated component.
 */
package app.ui;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.garlevio.android.voicestorm.VoiceStormApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application
{
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier()
            {
                @Override
                public Object get()
                {
                    return AppComponent.builder()
                            .setAppModule(new ApplicationContextModule(BaseApplication.this))
                            .build();
                }
            });

    public final ApplicationComponentManager getComponentManager()
    {
        return componentManager;
    }

    public final Object getComponent()
    {
        return getComponentManager().generatedComponent();
    }

    /**
     * The component is cast to AppStartable and given this app before super.onCreate, so
     * onAppStart work runs ahead of the platform's onCreate; the cast assumes this object is a
     * VoiceStormApp.
     */
    @CallSuper
    @Override
    public void onCreate()
    {
        ((app.ui.AppStartable)getComponent()).onAppStart((VoiceStormApp) UnsafeCasts.unsafeCast(this));
        super.onCreate();
    }
}
