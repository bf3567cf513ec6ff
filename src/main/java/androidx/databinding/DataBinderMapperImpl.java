package androidx.databinding;

/**
 * The app's merged binding mapper, which DataBindingUtil asks: it holds each module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quamelio.sollelix.DataBinderMapperImpl());
    addMapper(new com.module.user.DataBinderMapperImpl());
    addMapper(new com.module.match.DataBinderMapperImpl());
    addMapper(new com.sollelix.android.DataBinderMapperImpl());
    addMapper(new com.module.recommend.DataBinderMapperImpl());
    addMapper(new com.module.message.DataBinderMapperImpl());
  }
}
