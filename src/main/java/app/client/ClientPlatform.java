/*
 * Enumerates the four client environments the code distinguishes.
 */
package app.client;

public enum ClientPlatform {
    ANDROID, BROWSER, REACT_NATIVE, FLUTTER
}
