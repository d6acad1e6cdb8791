/*
 * Contract for turning expression text into an Expression bound to a configurable base class.
 */
package za.co.obranor.eval;

public interface ExpressionParser
{
	public void setExpressionBase(Class base);

	public Class getExpressionBase();

	public Expression parseExpression(String text)
		throws ParseException;
}
