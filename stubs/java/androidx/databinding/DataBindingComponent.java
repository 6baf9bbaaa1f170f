// Stand-in for androidx.databinding.DataBindingComponent (androidx.databinding:databinding-runtime
// is not served by the registries this build uses). Holds the binding adapters of a layout; the
// app's layouts need none.
package androidx.databinding;

public interface DataBindingComponent {
}
