/*
 * Checks that ExpressionField parses its text with the parser it is given, either at construction
 * or through setExpressionParser followed by parse, and then reads and writes through the result.
 */
package za.co.obranor.eval;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import za.co.obranor.eval.QueryExpressionParserTest.Item;

public class ExpressionFieldTest
{
	private Item item = new Item("pear", 30, 2);

	@Test
	public void parsesItsTextWithItsParser()
		throws Exception
	{
		// The pear's price of 30 times 2 gives 60.
		assertEquals(60, new ExpressionField(new SimpleExpressionParser(Item.class), "price * 2").get(item));
		new ExpressionField(new SimpleExpressionParser(Item.class), "qty").set(item, 5);
		assertEquals(5, item.qty);
		ExpressionField field = new ExpressionField("name");
		field.setExpressionParser(new SimpleExpressionParser(Item.class));
		field.parse();
		assertEquals("pear", field.get(item));
	}

	@Test(expected = ParseException.class)
	public void rejectsTextThatDoesNotParse()
		throws Exception
	{
		// Text that ends right after an operator makes setText throw ParseException.
		new ExpressionField(new SimpleExpressionParser(Item.class), "price").setText("price +");
	}
}
