// Stand-in for androidx.databinding:databinding-runtime: the component type handed to bindings (the app uses none).
package androidx.databinding;

public interface DataBindingComponent {
}
