package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
 * the SDK 35 jar lacks, so WallpaperManager could not load. An empty class lets it load.
 */
public final class WallpaperDescription {
}
