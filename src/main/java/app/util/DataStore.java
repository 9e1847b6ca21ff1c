package app.util;

/**
 * AppHelper's name for the app's store: the same class as AccountSettings.
 */
public class DataStore extends AccountSettings {
}
