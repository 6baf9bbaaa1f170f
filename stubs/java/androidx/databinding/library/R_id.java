// Stand-in for the view-tag id the data binding runtime keeps its binding under
// (androidx.databinding.library.R.id.dataBinding in databinding-runtime, not served). A fixed
// id in the framework-reserved range is used as the tag key.
package androidx.databinding.library;

public final class R_id {
    /** Tag key under which a bound root view keeps its binding. */
    public static final int dataBinding = 0x7e0b0001;

    private R_id() {
    }
}
