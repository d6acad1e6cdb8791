/*
 * Parses a select statement into a SelectExpression, using the inherited expression parsing for
 * each clause while stepping one shared Lex through the keywords in order.
 */
package za.co.obranor.eval;

/**
 * Parses select ... from ... [where ...]. Keywords are matched case-sensitively, as ID tokens.
 */
public class QueryExpressionParser extends SimpleExpressionParser
{
	public QueryExpressionParser()
	{
	}

	public QueryExpressionParser(Class base)
	{
		super(base);
	}

	public Expression parseExpression(String s)
		throws ParseException
	{
		Lex lex = new Lex(s);

		if (lex.next() != Lex.ID || !lex.getText().equals("select"))
			parseError(lex, "Expected 'select'");

		// Advances to the first select item; parseArgList and parseExpression leave the token
		// after what they read as the current one, which is why the keyword checks use getToken
		// rather than next.
		lex.next();

		Expression[] select = parseArgList(lex);

		if (lex.getToken() != Lex.ID || !lex.getText().equals("from"))
			parseError(lex, "Expected 'from'");

		lex.next();
		// The from clause is bound here against the parser base, before the SelectExpression
		// itself is bound.
		Expression from = parseExpression(lex).setBase(expBase);

		Expression where;

		if (lex.getToken() == Lex.EOF)
		{
			where = null;
		}
		else
		{
			if (lex.getToken() != Lex.ID || !lex.getText().equals("where"))
				parseError(lex, "Expected 'where' or EOF");
			lex.next();
			where = parseExpression(lex);
			if (lex.getToken() != Lex.EOF)
				parseError(lex, "Expected EOF");
		}
		return new SelectExpression(select, from, where).setBase(expBase);
	}

}
