/*
 * Pairs a configuration name with a DataSourceListener value.
 */
package unnamed;

public final class NamedConfig extends MediaStreamUtils
{

    public final String name;
    public final DataSourceListener value;

    public NamedConfig(String configName, DataSourceListener configItem)
    {
        name = configName;
        value = configItem;
    }
}
