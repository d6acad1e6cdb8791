package za.co.obranor.eval;

/**
 * A string literal. get returns its text whatever the object.
 */
public class StringExpression extends Expression
{
	private String text;

	public StringExpression(String text)
	{
		this.text = text;
	}

	public Object get(Object o)
	{
		// The same String is returned for every object, including null.
		return text;
	}

	public Class getType()
	{
		return String.class;
	}

	public String getName()
	{
		return text;
	}

	public String toString()
	{
		return text;
	}

}
