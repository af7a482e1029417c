/*
 * Thin subclass that forwards a FreeMarker incompatible-improvements Version to
 * TemplateConfigurationBase.
 */
package unnamed;

import freemarker.template.Version;

public class ConfigurationHolder extends TemplateConfigurationBase
{
    public ConfigurationHolder(final Version incompatibleImprovements) {
        super(incompatibleImprovements);
    }
}
