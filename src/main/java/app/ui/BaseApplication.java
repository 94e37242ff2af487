package app.ui;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.garlevio.android.voicestorm.VoiceStormApp;

import dagger.hilt.android.internal.managers.a_2;

public abstract class BaseApplication extends Application
{
    /**
     * The component is built from AppComponent with this application as its context module.
     */
    private final a_2 componentManager =
            new a_2(new dagger.hilt.android.internal.managers.b_2()
            {
                @Override
                public Object get()
                {
                    return AppComponent.builder()
                            .applicationContextModule(new se.a_2(BaseApplication.this))
                            .build();
                }
            });

    public final a_2 getComponentManager()
    {
        return componentManager;
    }

    public final Object getComponent()
    {
        return getComponentManager().a();
    }

    @CallSuper
    @Override
    public void onCreate()
    {
        ((app.ui.AppStartable)getComponent()).onAppStart((VoiceStormApp) te.a_2.a(this));
        super.onCreate();
    }
}
