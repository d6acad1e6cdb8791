/*
 * Composes two expressions so that the outer one is read from, or written into, whatever the inner
 * one yields, as in a.b.
 */
package za.co.obranor.eval;

public class ExpressionChain extends Expression
{
	private Expression innerExp;
	private Expression outerExp;

	public ExpressionChain(Expression innerExp, Expression outerExp)
	{
		this.innerExp = innerExp;
		this.outerExp = outerExp;
	}

	public Expression setBase(Class base)
		throws ParseException
	{
		innerExp = innerExp.setBase(base);
		// The outer side is resolved against the inner side's result type, so the inner side must
		// be bound first.
		outerExp = outerExp.setBase(innerExp.getType());
		return this;
	}

	public Object get(Object o)
		throws Exception
	{
		return outerExp.get(innerExp.get(o));
	}

	public void set(Object o, Object value)
		throws Exception
	{
		// Only the final step writes; the inner expression is only read, to find the target
		// object.
		outerExp.set(innerExp.get(o), value);
	}

	public Class getType()
	{
		return outerExp.getType();
	}

	public String getName()
	{
		return innerExp.getName() + "." + outerExp.getName();
	}

	public boolean isReadOnly()
	{
		return outerExp.isReadOnly();
	}

	/**
	 * Walks down through outer links that are themselves chains and returns the last one, whose
	 * outer expression is the final step.
	 */
	public ExpressionChain getRightmostExpressionChain()
	{
		ExpressionChain ans = this;

		while (ans.outerExp instanceof ExpressionChain)
		{
			ans = (ExpressionChain)ans.outerExp;
		}
		return ans;
	}

	public Expression getOuterExpression()
	{
		return outerExp;
	}

	public Expression getInnerExpression()
	{
		return innerExp;
	}

	public String toString()
	{
		return outerExp + "(" + innerExp + ")";
	}

}
