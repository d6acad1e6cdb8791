/*
 * Wraps expression text together with the parser that turns it into an expression, and delegates
 * get, set, type and read-only checks to the parsed result. The parser must be set before setText
 * for the text to be parsed; until then exp stays null and the delegating methods have nothing to
 * call.
 */
package za.co.obranor.eval;

public class ExpressionField extends Expression
{
	protected ExpressionParser parser;
	protected Expression exp;
	protected String text;

	public ExpressionField()
	{
	}

	public ExpressionField(ExpressionParser parser, String text)
	{
		setExpressionParser(parser);
		// A parse failure is swallowed here, leaving exp null while the text is still kept.
		try
		{
			setText(text);
		}
		catch (ParseException x)
		{}
	}

	public ExpressionField(String text)
	{
		try
		{
			setText(text); // only parsed if a parser is set
		}
		catch (ParseException x)
		{}
	}

	public void setExpressionParser(ExpressionParser p)
	{
		this.parser = p;
	}

	public ExpressionParser getExpressionParser()
	{
		return this.parser;
	}

	public void setText(String text)
		throws ParseException
	{
		this.text = text;
		// Without a parser the previous expression is dropped, so it cannot disagree with the new
		// text.
		if (parser != null)
		{
			parse();
		}
		else
			this.exp = null;
	}

	public String getText()
	{
		return this.text;
	}

	public Expression getExp()
	{
		return exp;
	}

	public void parse()
		throws ParseException
	{
		exp = parser.parseExpression(text);
	}

	public String toString()
	{
		return text;
	}

	public Object get(Object o)
		throws Exception
	{
		return exp.get(o);
	}

	public void set(Object o, Object value)
		throws Exception
	{
		exp.set(o, value);
	}

	public Class getType()
	{
		return exp.getType();
	}

	public String getName()
	{
		return text;
	}

	public boolean isReadOnly()
	{
		return exp.isReadOnly();
	}

}
