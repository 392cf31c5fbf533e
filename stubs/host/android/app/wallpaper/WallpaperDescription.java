// Stand-in for the host, not the app: Robolectric 4.18.1's WallpaperManager shadow names this
// Android 16 class, which android-all 15 lacks; an empty class of that name lets it load in tests.
package android.app.wallpaper;

public final class WallpaperDescription {
}
