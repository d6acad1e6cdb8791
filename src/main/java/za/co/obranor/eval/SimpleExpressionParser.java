/*
 * Parses expression text into an Expression tree by recursive descent over Lex tokens. Each parse
 * method starts on its first token and leaves the lexer on the token after what it consumed. A
 * primary is an identifier (a property or a function call), a string or an integer. It may be
 * followed by '.' and a chained expression, or by a binary operator and a right operand parsed
 * recursively. There is therefore no precedence, and operators group to the right: a - b - c means
 * a - (b - c).
 */
package za.co.obranor.eval;

import java.util.ArrayList;

public class SimpleExpressionParser implements ExpressionParser {
  protected Class expBase;

  public SimpleExpressionParser() {
  }

  public SimpleExpressionParser(Class base) {
    setExpressionBase(base);
  }

  public void setExpressionBase(Class expBase) {
    this.expBase = expBase;
  }

  public Class getExpressionBase() {
    return expBase;
  }

  public Expression parseExpression(String s) throws ParseException {
    Lex lex = new Lex(s);
    lex.next();
    Expression ans = parseExpression(lex);
    // Parsing stops when no '.' or operator follows, so any leftover tokens are reported here.
    if ( lex.getToken() != Lex.EOF ) {
	parseError(lex, "Expected EOF");
    }
    // Without a base class the returned tree stays unbound.
    if ( expBase != null ) {
	ans = ans.setBase(expBase);
    }
    return ans;
  }

  /**
   * Always throws, so callers never continue past a reported error.
   */
  protected void parseError(Lex lex, String msg) throws ParseException {
    throw new ParseException("Line " + lex.getLineNumber() + " col " +
      lex.getColumn() + ": " + msg);
  }

  protected Expression parseExpression(Lex lex)
    throws ParseException
  {
    Expression ans = null;
    switch ( lex.getToken() ) {
      case Lex.ID:
	ans = parsePropertyExpression(lex);
	break;
      case Lex.STRING:
	ans = parseStringExpression(lex);
	break;
      case Lex.INT:
	ans = parseIntExpression(lex);
	break;
      default:
	parseError(lex, "Expected expresssion");
    }
    // The chain takes the whole rest as its right side, so a.b + c becomes a chained with (b + c).
    if ( lex.getToken() == '.' ) {
	lex.next();
	ans = new ExpressionChain(ans, parseExpression(lex));
    }
    else {
	int op = opFromToken(lex.getToken());
	if ( op != -1 ) {
	    lex.next();
	    ans = new BinaryOpExpression(ans, op, parseExpression(lex));
	}
    }
    return ans;
  }

  /** Map a lexer token to a BinaryOpExpression operator, or -1 if none. */
  protected int opFromToken(int t) {
      switch ( t ) {
      case Lex.OR:
	  return BinaryOpExpression.OR;
      case Lex.AND:
	  return BinaryOpExpression.AND;
      case Lex.LESS_THAN_OR_EQUAL:
	  return BinaryOpExpression.LESS_THAN_OR_EQUAL;
      case Lex.GREATER_THAN_OR_EQUAL:
	  return BinaryOpExpression.GREATER_THAN_OR_EQUAL;
      case Lex.NOT_EQUAL:
	  return BinaryOpExpression.NOT_EQUAL;
      case '+':
	  return BinaryOpExpression.ADD;
      case '-':
	  return BinaryOpExpression.SUBTRACT;
      case '*':
	  return BinaryOpExpression.MULT;
      case '/':
	  return BinaryOpExpression.DIV;
      case '%':
	  return BinaryOpExpression.MOD;
      case '=':
	  return BinaryOpExpression.EQUAL;
      case '<':
	  return BinaryOpExpression.LESS_THAN;
      case '>':
	  return BinaryOpExpression.GREATER_THAN;
      default:
	  return -1;
      }
  }

  protected Expression parseIntExpression(Lex lex)
    throws ParseException
  {
    if ( lex.getToken() != Lex.INT ) {
	parseError(lex, "Expected integer");
    }
    try {
	Expression ans = new IntExpression(lex.getText());
	lex.next();
	return ans;
    }
    catch ( NumberFormatException x ) {
	parseError(lex, x.getMessage());
	return null;
    }
  }

  protected Expression parseStringExpression(Lex lex)
    throws ParseException
  {
    if ( lex.getToken() != Lex.STRING ) {
	parseError(lex, "Expected string");
    }
    Expression ans = new StringExpression(lex.getText());
    lex.next();
    return ans;
  }

  protected Expression parsePropertyExpression(Lex lex)
    throws ParseException
  {
    int t = lex.getToken();
    String property = null;
    if ( t == Lex.ID ) {
      property = lex.getText();
    }
    else {
      parseError(lex, "Expected property, field name, method name or this");
    }
    lex.next();
    // An identifier followed by '(' is a call: f() uses the shared empty NO_ARGS array and f(a, b)
    // parses two arguments.
    if ( lex.getToken() == '(' ) {
      lex.next();
      Expression[] args;
      if ( lex.getToken() != ')' ) {
	args = parseArgList(lex);
      }
      else {
	args = NO_ARGS;
      }
      if ( lex.getToken() != ')' ) {
	parseError(lex, "Expected ')'");
      }
      lex.next();
      return new FuncCallExpression(property, args);
    }
    else {
      return new PropertyExpression(property);
    }
  }

  protected static Expression[] NO_ARGS = new Expression[0];

  protected Expression[] parseArgList(Lex lex)
    throws ParseException
  {
    ArrayList items = new ArrayList();
    while ( true ) {
      // Arguments are separated by commas and the list ends at the first other token, leaving the
      // caller to require ')'; f(a,) fails because ')' cannot start an expression.
      Expression exp = parseExpression(lex);
      items.add(exp);
      if ( lex.getToken() == ',' ) {
	lex.next();
      }
      else {
	Expression[] array = new Expression[items.size()];
	items.toArray(array);
	return array;
      }
    }
  }
}
