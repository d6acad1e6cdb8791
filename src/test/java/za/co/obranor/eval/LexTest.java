/*
 * Walks Lex over one line that covers each token kind and checks the kind and text it returns, the
 * line count and the end marker.
 */
package za.co.obranor.eval;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LexTest
{
	@Test
	public void tokenizes()
	{
		// Identifiers here contain _, #, @ and digits. A doubled quote inside a string literal
		// yields one quote. AND and Or both lex as keywords, and a lone ! or < comes back as its
		// own character.
		Lex lex = new Lex("a_b#c@1 42 'it''s' != >= <= AND Or ! <\n x");
		assertEquals(Lex.ID, lex.next());
		assertEquals("a_b#c@1", lex.getText());
		assertEquals(Lex.INT, lex.next());
		assertEquals("42", lex.getText());
		assertEquals(Lex.STRING, lex.next());
		assertEquals("it's", lex.getText());
		assertEquals(Lex.NOT_EQUAL, lex.next());
		assertEquals(Lex.GREATER_THAN_OR_EQUAL, lex.next());
		assertEquals(Lex.LESS_THAN_OR_EQUAL, lex.next());
		assertEquals(Lex.AND, lex.next());
		assertEquals(Lex.OR, lex.next());
		assertEquals('!', lex.next());
		assertEquals('<', lex.next());
		assertEquals(Lex.ID, lex.next());
		// The newline before x moves the line count to 2.
		assertEquals(2, lex.getLineNumber());
		assertEquals(Lex.EOF, lex.next());
	}
}
