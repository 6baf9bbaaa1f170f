package imageloader;

/** Told when ImageLoader2 has put the image for a URL into its view (from memory, disk or network). */
public interface ImageLoadListener {
    void onImageDisplayed(String url);
}
