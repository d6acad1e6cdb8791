/*
 * Base type of every expression node: setBase binds the node to a class and may return a different
 * node to use in its place, after which get reads a value from an object of that class.
 */
package za.co.obranor.eval;

import java.io.Serializable;

public abstract class Expression implements Serializable
{
	public Expression setBase(Class base)
		throws ParseException
	{
		return this;
	}

	public abstract Object get(Object o)
		throws Exception;

	public void set(Object o, Object value)
		throws Exception
	{}

	public abstract Class getType();

	public boolean isReadOnly()
	{
		return true;
	}

	public abstract String getName();

}
