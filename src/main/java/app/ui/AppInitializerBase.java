/*
 * Abstract base that adds nothing to AppStartable; AppComponent's builder returns this type.
 */
package app.ui;

public abstract class AppInitializerBase implements AppStartable {

}
