package androidx.databinding;

/**
 * Stand-in for the data binding runtime's DataBindingComponent (generated per app in the real
 * build): the component passed to bindings. The app's layouts use no binding adapters, so it has
 * no members.
 */
public interface DataBindingComponent {
}
