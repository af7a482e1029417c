package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Base of the app's request option sets (ImageOptions): every option of Glide's request options,
 * so a set can be applied to any image request.
 */
public abstract class BaseImageOptions<T extends BaseImageOptions<T>> extends BaseRequestOptions<T> {
}
