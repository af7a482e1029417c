/*
 * Resolves text for a locale by loading the named ResourceBundle for that locale and reading key
 * from it.
 */
package unnamed;

import freemarker.template.TemplateModelException;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceTemplateModel extends LocalizedText {
    public String bundleName;
    public String key;

    public ResourceTemplateModel(String bundleName, String key) {
        this.bundleName = bundleName;
        this.key = key;
    }

    @Override
    public String getLocalizedText(Locale locale) throws TemplateModelException {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            throw new TemplateModelException("missing resource", e);
        }
    }
}
