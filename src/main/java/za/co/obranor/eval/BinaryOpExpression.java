/*
 * Evaluates one binary operator over two operand values: equality tests compare the objects
 * themselves, ordering and arithmetic first coerce each side to an int, and and/or coerce each
 * side to a boolean. The op code chosen at construction drives three parallel switches, eval for
 * the value, getType for the result class and getOpString for display, so a new operator needs a
 * case in all three.
 */
package za.co.obranor.eval;

public class BinaryOpExpression extends BinaryExpression
{
	/**
	 * One of the constants below; it stays 0 (EQUAL) when the object is built with the no-argument
	 * constructor.
	 */
	private int op;

	public static final int EQUAL = 0;
	public static final int NOT_EQUAL = 1;
	public static final int GREATER_THAN = 2;
	public static final int LESS_THAN = 3;
	public static final int GREATER_THAN_OR_EQUAL = 4;
	public static final int LESS_THAN_OR_EQUAL = 5;
	public static final int AND = 6;
	public static final int OR = 7;
	public static final int ADD = 8;
	public static final int SUBTRACT = 9;
	public static final int MULT = 10;
	public static final int DIV = 11;
	public static final int MOD = 12;

	/**
	 * Result of DIV and MOD when the divisor is zero, so 7 / 0 and 7 % 0 both give 0 rather than
	 * throwing ArithmeticException.
	 */
	private static final Integer ZERO = new Integer(0);

	public BinaryOpExpression()
	{
	}

	public BinaryOpExpression(Expression left, int op, Expression right)
	{
		super(left, right);
		this.op = op;
	}

	/**
	 * Integer results wrap on overflow, as int arithmetic does. An op code outside 0..12 throws
	 * IllegalStateException.
	 */
	protected Object eval(Object left, Object right)
		throws Exception
	{
		int divisor;

		switch (op)
		{
			case EQUAL:
			{
				return equal(left, right);
			}
			case NOT_EQUAL:
			{
				return notEqual(left, right);
			}
			case GREATER_THAN:
			{
				return bool(toInt(left) > toInt(right));
			}
			case LESS_THAN:
			{
				return bool(toInt(left) < toInt(right));
			}
			case GREATER_THAN_OR_EQUAL:
			{
				return bool(toInt(left) >= toInt(right));
			}
			case LESS_THAN_OR_EQUAL:
			{
				return bool(toInt(left) <= toInt(right));
			}
			case AND:
			{
				return bool(toBool(left) && toBool(right));
			}
			case OR:
			{
				return bool(toBool(left) || toBool(right));
			}
			case ADD:
			{
				return new Integer(toInt(left) + toInt(right));
			}
			case SUBTRACT:
			{
				return new Integer(toInt(left) - toInt(right));
			}
			case MULT:
			{
				return new Integer(toInt(left) * toInt(right));
			}
			case DIV:
			{
				divisor = toInt(right);
				if (divisor == 0)
					return ZERO;
				return new Integer(toInt(left) / divisor);
			}
			case MOD:
			{
				divisor = toInt(right);
				if (divisor == 0)
					return ZERO;
				return new Integer(toInt(left) % divisor);
			}
			default:
				throw new IllegalStateException("Unknown operation: " + op);
		}
	}

	/**
	 * Null equals only null; otherwise equals() decides, so Integer 1 and Long 1 are unequal even
	 * though the ordering cases, via toInt, treat them as the same number.
	 */
	private Object equal(Object left, Object right)
	{
		if (left == null)
		{
			if (right == null)
				return Boolean.TRUE;
			return Boolean.FALSE;
		}
		else
		{
			if (right == null)
				return Boolean.FALSE;
			else
			{
				return left.equals(right) ? Boolean.TRUE : Boolean.FALSE;
			}
		}
	}
	private Object notEqual(Object left, Object right)
	{
		if (left == null)
		{
			if (right == null)
				return Boolean.FALSE;
			return Boolean.TRUE;
		}
		else
		{
			if (right == null)
				return Boolean.TRUE;
			else
			{
				return left.equals(right) ? Boolean.FALSE : Boolean.TRUE;
			}
		}
	}

	public Class getType()
	{
		switch (op)
		{
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case GREATER_THAN_OR_EQUAL:
			case LESS_THAN_OR_EQUAL:
			case AND:
			case OR:
			{
				return Boolean.class;
			}
			case ADD:
			case SUBTRACT:
			case MULT:
			case DIV:
			case MOD:
			{
				return Integer.class;
			}
		}
		// Reached only for an op code that has no case above.
		return String.class;
	}

	public String getName()
	{
		return "BinaryOpExpression";
	}

	/**
	 * Coercion used by ordering and arithmetic: null is 0, any Number is truncated by intValue
	 * (2.9 becomes 2), and every other object counts as 1, so the String "5" compared with > 2
	 * gives false.
	 */
	private int toInt(Object o)
	{
		if (o == null)
			return 0;
		if (o instanceof Number)
		{
			return ((Number)o).intValue();
		}
		return 1;
	}

	/**
	 * Null is false, a Boolean keeps its value, and any other object is true.
	 */
	private boolean toBool(Object o)
	{
		if (o == null)
			return false;
		if (o instanceof Boolean)
		{
			return ((Boolean)o).booleanValue();
		}
		return true;
	}

	private Boolean bool(boolean b)
	{
		return b ? Boolean.TRUE : Boolean.FALSE;
	}

	public String getOpString()
	{
		switch (op)
		{
			case EQUAL:
			{
				return "=";
			}
			case NOT_EQUAL:
			{
				return "!=";
			}
			case GREATER_THAN:
			{
				return ">";
			}
			case LESS_THAN:
			{
				return "<";
			}
			case GREATER_THAN_OR_EQUAL:
			{
				return ">=";
			}
			case LESS_THAN_OR_EQUAL:
			{
				return "<=";
			}
			case AND:
			{
				return "and";
			}
			case OR:
			{
				return "or";
			}
			case ADD:
			{
				return "+";
			}

			case SUBTRACT:
			{
				return "-";
			}
			case MULT:
			{
				return "*";
			}
			case DIV:
			{
				return "/";
			}
			case MOD:
			{
				return "%";
			}
		}
		return "invalid(" + op + ")";
	}

	public String toString()
	{
		return getLeft() + " " + getOpString() + " " + getRight();
	}

}
