// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served). The real
// one is generated with getters for instance binding adapters; the project's adapters are static.
package androidx.databinding;

public interface DataBindingComponent {
}
