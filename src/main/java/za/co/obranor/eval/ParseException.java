/*
 * Error raised while parsing or resolving an expression, optionally wrapping the underlying
 * throwable.
 */
package za.co.obranor.eval;

public class ParseException extends Exception
{

	private Throwable exception;

	public ParseException(String msg)
	{
		super(msg);
	}

	public ParseException(Throwable x)
	{
		// The message becomes the cause's class name and message, e.g.
		// java.lang.NumberFormatException: bad.
		super(x.getClass().getName() + ": " + x.getMessage());
		this.exception = x;
	}

	public Throwable getException()
	{
		return exception;
	}

}
