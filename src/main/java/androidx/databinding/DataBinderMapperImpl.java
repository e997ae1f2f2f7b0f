package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, as the data-binding generator writes it: merges the app's
 * {@link com.syrino.android.DataBinderMapperImpl} (which brings its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.syrino.android.DataBinderMapperImpl());
    }
}
