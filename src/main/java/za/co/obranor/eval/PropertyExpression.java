/*
 * Resolves a name as a bean-style property, trying an is-getter, then a get-getter, then a
 * no-argument method of the same name; a matching setter, if present, makes it writable. If no
 * getter exists it hands off to FieldExpression, which in turn falls back to GetExpression. The
 * name this is special and yields the object itself.
 */
package za.co.obranor.eval;

import java.lang.reflect.Method;

public class PropertyExpression extends Expression
{
	private String property;
	private boolean isThis;
	private Method getMethod;
	private Method setMethod;

	private Class type;

	public PropertyExpression(String property)
	{
		this.property = property;
	}

	public Expression setBase(Class base)
		throws ParseException
	{
		isThis = property.equals("this");

		if (isThis)
		{
			type = base;
		}
		else
		{
			getMethod = setMethod = null;

			char first = property.charAt(0);
			// Only a-z is upper-cased, by subtracting 32: name is tried as isName, getName, then
			// name().
			if (first >= 'a' && first <= 'z')
				first -= 32;
			String remaining = property.substring(1);

			try
			{
				try
				{
					getMethod = base.getMethod("is" + first + remaining, null);
				}
				catch (NoSuchMethodException x)
				{
					try
					{
						getMethod = base.getMethod("get" + first + remaining, null);
					}
					catch (NoSuchMethodException x2)
					{
						getMethod = base.getMethod(property, null);
					}
				}

				type = getMethod.getReturnType();
				try
				{
					// The setter must take exactly the getter's return type; setName(Object) will
					// not pair with a String getName().
					setMethod = base.getMethod("set" + first + remaining, new Class[]
					{
						type
					});
				}
				catch (NoSuchMethodException x)
				{
				}
			}
			catch (NoSuchMethodException x)
			{
				return (new FieldExpression(property)).setBase(base);
			}
		}
		return this;
	}

	public boolean isReadOnly()
	{
		return setMethod == null;
	}

	public Object get(Object o)
		throws Exception
	{
		// this returns the object even when it is null.
		if (isThis)
			return o;

		if (o == null)
			return null;

		return getMethod.invoke(o, null);
	}

	public void set(Object o, Object value)
		throws Exception
	{
		// With no setter the write is dropped.
		if (isReadOnly())
			return;
		setMethod.invoke(o, new Object[]
			{
				value
			});
	}

	public Class getType()
	{
		return type;
	}

	public String getName()
	{
		return property;
	}

	public String toString()
	{
		return property + " isThis " + isThis;
	}

}
