package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil creates; it joins this app's mapper (and, through its
 * dependencies, the adapters library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galmerio.servicenavigation.DataBinderMapperImpl());
  }
}
