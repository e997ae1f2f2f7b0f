package androidx.databinding;

/**
 * The app's binding component, as the data-binding generator writes it: one getter per class of
 * instance binding adapters, none here.
 */
public interface DataBindingComponent {
}
