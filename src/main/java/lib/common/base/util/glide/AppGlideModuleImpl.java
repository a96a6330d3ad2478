package lib.common.base.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的应用模块，编译时由它生成 GlideApp
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {
}
