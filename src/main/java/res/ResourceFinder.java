package res;

/**
 * Finds a drawable resource id by its resource name, reading the {@code R.drawable} class of a
 * given package (e.g. gift pictures named by their gift code).
 */
public class ResourceFinder {
    private String packageName;

    /** The package whose generated {@code R} class is searched (e.g. {@code com.im.lib.im}). */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The id of the drawable called {@code name}.
     *
     * @throws Exception when the package is not set or no drawable of that name exists
     */
    public int findId(String name) throws Exception {
        if (packageName == null || name == null) {
            throw new IllegalStateException("package or resource name missing: " + packageName + "/" + name);
        }
        Class<?> drawables = Class.forName(packageName + ".R$drawable");
        return drawables.getField(name).getInt(null);
    }
}
