/*
 * Calls a named public method on the target object, with each argument expression evaluated
 * against that same object. setBase binds the arguments first, because their result types form the
 * signature passed to getMethod.
 */
package za.co.obranor.eval;

import java.lang.reflect.Method;

public class FuncCallExpression extends Expression
{
	private String name;
	private Method method;
	private Class type;
	private Expression args[];

	public FuncCallExpression(String name, Expression args[])
	{
		this.name = name;
		this.args = args;
	}

	public Expression setBase(Class base)
		throws ParseException
	{
		Class[] params = new Class[args.length];

		// lets first resolve all arguments, and determine the function signature
		for (int i = 0, n = args.length; i < n; i++)
		{
			args[i] = args[i].setBase(base);
			// Integer and Boolean result types are mapped to int and boolean, so an argument typed
			// Integer matches a method declared with int but not one declared with Integer.
			params[i] = convertClass(args[i].getType());
		}

		try
		{
			method = base.getMethod(name, params);
		}
		catch (NoSuchMethodException x)
		{
			throw new ParseException("Method " + name + "(" + getParamString(params) + ") not found on " + base.getName());
		}
		type = method.getReturnType();
		return this;
	}

	private Class convertClass(Class t)
	{
		if (t == Integer.class)
			return Integer.TYPE;
		if (t == Boolean.class)
			return Boolean.TYPE;
		return t;
	}

	/**
	 * Joins parameter class names with commas for the error message, e.g. int,java.lang.String.
	 */
	private String getParamString(Class[] params)
	{
		StringBuffer s = new StringBuffer();

		for (int i = 0; i < params.length; i++)
		{
			if (i > 0)
				s.append(',');
			s.append(params[i].getName());
		}
		return s.toString();
	}

	public Object get(Object o)
		throws Exception
	{
		// A null target gives null without evaluating any argument.
		if (o == null)
			return null;

		Object p[] = new Object[args.length];

		for (int i = 0, n = args.length; i < n; i++)
		{
			p[i] = args[i].get(o);
		}

		return method.invoke(o, p);
	}

	public Class getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		StringBuffer ans = new StringBuffer(32);

		ans.append(method.getName());
		ans.append('(');
		for (int i = 0; i < args.length; i++)
		{
			if (i > 0)
				ans.append(',');
			ans.append(args[i]);
		}
		ans.append(')');
		return ans.toString();
	}

}
