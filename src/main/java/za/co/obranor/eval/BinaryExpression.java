package za.co.obranor.eval;

/**
 * Base of expressions with two operands. get evaluates both against the same object and hands
 * the two results to eval.
 */
public abstract class BinaryExpression extends Expression
{
	private Expression left, right;

	/**
	 * Leaves both operands null, so getLeft and getRight return null.
	 */
	public BinaryExpression()
	{
	}

	public BinaryExpression(Expression left, Expression right)
	{
		this.left = left;
		this.right = right;
	}

	/**
	 * Both operands are bound to the same base, and the instances their setBase returns are kept.
	 */
	public Expression setBase(Class base)
		throws ParseException
	{
		left = left.setBase(base);
		right = right.setBase(base);
		return this;
	}

	public Object get(Object o)
		throws Exception
	{
		// Both operands are always evaluated, left first, before eval runs, so subclasses never
		// short-circuit.
		return eval(left.get(o), right.get(o));
	}

	protected abstract Object eval(Object left, Object right)
		throws Exception;

	public Expression getLeft()
	{
		return left;
	}

	public Expression getRight()
	{
		return right;
	}

}
