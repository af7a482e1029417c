package unnamed;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * Screen size and dp conversion under the name the AI chat screen imports; one class serves both
 * names: {@link DensityUtils}.
 */
public class ScreenUtils extends DensityUtils {
}
