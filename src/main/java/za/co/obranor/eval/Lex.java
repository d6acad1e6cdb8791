/*
 * Splits an expression string into tokens one at a time. next reads characters through get, which
 * honours a one-character pushback from unget, and runs a small state machine that starts each
 * token in STATE_WHITESPACE. Named tokens use the negative constants below, while any other single
 * character is returned as its own positive char code, so the two ranges never clash. After each
 * call the token, its text and lower-case text, and the position are held in fields for the parser
 * to query.
 */
package za.co.obranor.eval;

public class Lex
{
	private String s;
	/**
	 * buf holds the pushed-back character, with 0 meaning empty.
	 */
	private int index, buf, len;
	private StringBuffer word;
	private String text, textLC;

	/**
	 * lineIndex is the string index just after the last newline read, used to derive columns.
	 */
	private int lineNumber, lineIndex, tok;

	public static final int EOF = -1;
	public static final int ID = -2;
	public static final int INT = -3;
	public static final int NOT_EQUAL = -4;
	public static final int GREATER_THAN_OR_EQUAL = -5;
	public static final int LESS_THAN_OR_EQUAL = -6;
	public static final int AND = -7;
	public static final int OR = -8;
	public static final int STRING = -9;

	public Lex()
	{
	}

	public Lex(String input)
	{
		init(input);
	}

	public void init(String input)
	{
		s = input;
		index = 0;
		buf = 0;
		len = s.length();
		word = new StringBuffer(80);
		lineNumber = 1;
		lineIndex = 0;
		tok = 0;
	}

	final static int STATE_WHITESPACE = 0;
	final static int STATE_IDENTIFIER = 1;
	final static int STATE_DIGIT = 2;
	final static int STATE_QSTRING = 3;

	/**
	 * Returns the token code and also stores it in tok; text and textLC keep the previous word for
	 * tokens that carry none, such as operators.
	 */
	public int next()
	{
		int c, state = STATE_WHITESPACE, c2, quoteChar = 0;

		while (true)
		{
			c = get();
			switch (state)
			{
				case STATE_WHITESPACE:
				{
					if (isAlpha(c) || c == '_')
					{
						state = STATE_IDENTIFIER;
						word.setLength(0);
						word.append((char)c);
						continue;
					}
					if (isDigit(c))
					{
						state = STATE_DIGIT;
						word.setLength(0);
						word.append((char)c);
						continue;
					}
					if (isWhitespace(c))
						continue;
					if (isQuoteChar(c))
					{
						state = STATE_QSTRING;
						word.setLength(0);
						quoteChar = c;
						continue;
					}
					switch (c)
					{
						case '!':
							c2 = get();
							if (c2 == '=')
							{
								tok = NOT_EQUAL;
								return tok;
							}
							// A lone ! is returned as the character itself, after pushing back the
							// lookahead.
							unget(c2);
							break;
						case '>':
						case '<':
							c2 = get();
							if (c2 == '=')
							{
								if (c == '<')
								{
									tok = LESS_THAN_OR_EQUAL;
									return tok;
								}
								tok = GREATER_THAN_OR_EQUAL;
								return tok;
							}
							unget(c2);
							break;
					}
					// Any other character, including EOF (-1), is its own token.
					tok = c;
					return c;

				} // case STATE_WHITESPACE:

				case STATE_IDENTIFIER:
				{
					// After the first letter or underscore, digits, '#' and '@' may also appear;
					// the first other character is pushed back to start the next token.
					if (!isAlpha(c) && !isDigit(c) && c != '_' && c != '#' && c != '@')
					{
						unget(c);
						state = STATE_WHITESPACE;
						text = word.toString();
						textLC = text.toLowerCase();

						// and / or match regardless of case, e.g. AND and Or.
						if (textLC.equals("and"))
							tok = AND;
						else if (textLC.equals("or"))
							tok = OR;
						else
							tok = ID;
						return tok;
					}
					word.append((char)c);
					continue;
				}
				case STATE_DIGIT:
				{
					if (isDigit(c))
					{
						word.append((char)c);
						continue;
					}
					unget(c);
					state = STATE_WHITESPACE;
					// Only digits are taken, so 12abc lexes as INT 12 followed by ID abc.
					text = textLC = word.toString();
					tok = INT;
					return tok;
				}
				case STATE_QSTRING:
				{
					// A string still open at the end of input gives EOF.
					if (c == EOF)
					{
						tok = EOF;
						return tok;
					}
					// A doubled quote inside the string stands for one quote: 'it''s' yields it's.
					if (c == quoteChar)
					{
						c = get();
						if (c != quoteChar)
						{
							unget(c);
							state = STATE_WHITESPACE;
							text = textLC = word.toString();
							tok = STRING;
							return tok;
						}
					}
					word.append((char)c);
					continue;
				}
			} // switch (state)
		} // while(true)
	} // next()

	private int get()
	{
		int c;
		// Newlines are counted only when first read, not when a pushed-back character is returned
		// again.
		if (buf == 0)
		{
			if (index == len)
				c = EOF;
			else
			{
				c = s.charAt(index++);
				if (c == '\n')
				{
					lineNumber++;
					lineIndex = index;
				}
			}
		}
		else
		{
			c = buf;
			buf = 0;
		}
		return c;
	}

	private void unget(int c)
	{
		buf = c;
	}

	private boolean isAlpha(int c)
	{
		return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
	}

	private boolean isDigit(int c)
	{
		return (c >= '0' && c <= '9');
	}

	private boolean isWhitespace(int c)
	{
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	private boolean isQuoteChar(int c)
	{
		return (c == '\'' || c == '\"');
	}

	public String getText()
	{
		return text;
	}

	public String getTextLC()
	{
		return textLC;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}

	public int getColumn()
	{
		// Example: after reading "ab\ncd" fully, index 5 and lineIndex 3 give column 3.
		return index - lineIndex + 1;
	}

	public int getToken()
	{
		return tok;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Text not yet consumed; a character held in the pushback buffer is not included, since index
	 * is already past it.
	 */
	public String getRemaining()
	{
		return s.substring(index);
	}

}
