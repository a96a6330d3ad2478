// Test host gap: Robolectric 4.18's ShadowWallpaperManager names this SDK 36 class, which the SDK 35
// android-all lacks, so WallpaperManager cannot load without it. Only its name is needed.
package android.app.wallpaper;

/**
 * The class must keep this exact package and simple name, because it is looked up by name.
 */
public final class WallpaperDescription {
}
