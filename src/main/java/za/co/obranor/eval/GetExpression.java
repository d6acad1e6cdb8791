/*
 * Resolves a name against a map-like class: reads call get(key) with the name as the key, and
 * writes call put(key, value) when the class has one.
 */
package za.co.obranor.eval;

import java.lang.reflect.Method;

/**
 * This Expression is used as a last resort, on classes that implement a
 * get(Object key) and optionally a put(Object key,Object value).
 */
public class GetExpression extends Expression
{
	private String key;
	private Method getMethod, setMethod;
	private Class type;

	private static final Class GET_PARAMS[] = new Class[]
	{
		Object.class
	};
	private static final Class SET_PARAMS[] = new Class[]
	{
		Object.class,
		Object.class
	};

	public GetExpression(String key)
	{
		this.key = key;
	}

	public Expression setBase(Class base)
		throws ParseException
	{
		try
		{
			// Cleared first so that rebinding to a class without put does not keep an earlier
			// setter.
			setMethod = getMethod = null;
			getMethod = base.getMethod("get", GET_PARAMS);
			// The result type is the declared return type of get, often Object, so later steps in
			// a chain resolve against that type.
			type = getMethod.getReturnType();
			try
			{
				setMethod = base.getMethod("put", SET_PARAMS);
			}
			catch (NoSuchMethodException x)
			{
			}
			return this;
		}
		catch (NoSuchMethodException y)
		{
			throw new ParseException("No property, field, get(object) or method found for '" + key + "' on " + base.getName());
		}
	}

	public boolean isReadOnly()
	{
		return setMethod == null;
	}

	public Object get(Object o)
		throws Exception
	{
		if (o == null)
			return null;
		// The key is always the expression's own name string, e.g. color on a Map becomes
		// map.get("color").
		return getMethod.invoke(o, key);
	}

	public void set(Object o, Object value)
		throws Exception
	{
		// Without put the write is skipped without any error.
		if (isReadOnly())
			return;
		setMethod.invoke(o, key, value);
	}

	public Class getType()
	{
		return type;
	}

	public String getName()
	{
		return key;
	}

	public String toString()
	{
		return "get(\"" + key + "\")";
	}

}
