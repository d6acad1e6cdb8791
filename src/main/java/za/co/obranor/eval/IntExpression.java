package za.co.obranor.eval;

/**
 * An integer literal. get returns its value whatever the object.
 */
public class IntExpression extends Expression
{
	private Integer value;

	/**
	 * Throws NumberFormatException for text that is not an int, such as a literal too large.
	 */
	public IntExpression(String text)
	{
		// The value is boxed once, so get returns the same Integer for every object.
		value = Integer.valueOf(text);
	}

	public Object get(Object o)
	{
		return value;
	}

	public Class getType()
	{
		return Integer.class;
	}

	public String getName()
	{
		return value.toString();
	}

	public String toString()
	{
		return getName();
	}

}
