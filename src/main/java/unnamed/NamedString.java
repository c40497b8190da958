package unnamed;

/**
 * A BaseKey holding a name; a null name throws at construction.
 */
public final class NamedString extends BaseKey
{
	public final String name;

	public NamedString(String name)
	{
		super();
		name.getClass();
		this.name = name;
	}
}
