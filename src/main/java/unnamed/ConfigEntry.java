/*
 * Mutable holder pairing a name with an enabled flag and an optional value; the two-argument
 * constructor leaves value null.
 */
package unnamed;

public class ConfigEntry {
    public String name;
    public boolean enabled;
    public Object value;

    public ConfigEntry(String name, boolean enabled, Object value) {
        this.name = name;
        this.enabled = enabled;
        this.value = value;
    }

    public ConfigEntry(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
