/*
 * Reads and writes a public field by reflection, resolved by name on the base class when setBase
 * runs.
 */
package za.co.obranor.eval;

import java.lang.reflect.Field;

public class FieldExpression extends Expression
{
	private String fieldName;
	private Field field;
	private Class type;

	public FieldExpression(String fieldName)
	{
		this.fieldName = fieldName;
	}

	public Expression setBase(Class base)
		throws ParseException
	{
		try
		{
			// getField finds only public fields, inherited ones included; when none matches,
			// resolution falls through to a get(Object) lookup via GetExpression.
			field = base.getField(fieldName);
			type = field.getType();
			return this;
		}
		catch (NoSuchFieldException x)
		{
			return new GetExpression(fieldName).setBase(base);
		}
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public Object get(Object o)
		throws Exception
	{
		// A null target yields null, so a chain that passes through a null value ends without
		// throwing.
		if (o == null)
			return null;
		return field.get(o);
	}

	public void set(Object o, Object value)
		throws Exception
	{
		field.set(o, value);
	}

	public Class getType()
	{
		return type;
	}

	public String getName()
	{
		return fieldName;
	}

	public String toString()
	{
		return fieldName;
	}
}
