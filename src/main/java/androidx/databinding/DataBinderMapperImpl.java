package androidx.databinding;

/**
 * The mapper DataBindingUtil uses: the app's own layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torsaza.xianghuihui.DataBinderMapperImpl());
    }
}
