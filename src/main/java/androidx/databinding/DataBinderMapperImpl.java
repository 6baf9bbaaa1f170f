package androidx.databinding;

/**
 * The app's data binding mapper (what the data binding compiler generates into the app): the
 * go_wet_mvvm module's mapper, which brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixririo.go_wet_mvvm.DataBinderMapperImpl());
    }
}
