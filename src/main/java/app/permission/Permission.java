package app.permission;

/**
 * Represents a permission result
 *
 */
public class Permission {

    /**
     * Name of the permission. Example: {@code Manifest.permission.CAMERA}.
     */
    public final String name;

    /**
     * {@code true} if the permission is granted or {@code false} otherwise.
     */
    public final boolean granted;

    /**
     * {@code true} if permission should show a rationale or {@code false} otherwise.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a Permission and equals stays
        // symmetric.
        if (o == null || Permission.class != o.getClass()) return false;

        app.permission.Permission that = (app.permission.Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }
        // name is compared last and dereferenced here and in hashCode, so name must be non-null or
        // both methods throw NullPointerException.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares. Example: granted true, rationale false
        // gives (name.hashCode() * 31 + 1) * 31 + 0.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        return "Permission{"
                + "name='"
                + name
                + '\''
                + ", granted="
                + granted
                + ", shouldShowRequestPermissionRationale="
                + shouldShowRequestPermissionRationale
                + '}';
    }

}
