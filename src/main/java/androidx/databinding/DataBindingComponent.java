package androidx.databinding;

/**
 * The component handed to the bindings. All of this app's binding adapters are static, so it has
 * no members.
 */
public interface DataBindingComponent {
}
