/*
 * Tests QueryExpressionParser bound to Store on three kinds of source: a collection property,
 * objects that supply their own eval methods, and a List of rows from an earlier query. It also
 * checks parse error messages. Every Store and Table reads the same static items list.
 */
package za.co.obranor.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class QueryExpressionParserTest
{
	public static class Item
	{
		public int qty;
		private String name;
		private int price;

		public Item(String name, int price, int qty)
		{
			this.name = name;
			this.price = price;
			this.qty = qty;
		}

		public String getName()
		{
			return name;
		}

		public int getPrice()
		{
			return price;
		}
	}

	/** A table that filters its items itself. */
	public static class Table
	{
		/**
		 * Keeps the items whose where result equals Boolean.TRUE and returns an iterator over
		 * them.
		 */
		public Iterator eval(Expression[] select, Expression where)
			throws Exception
		{
			where = where.setBase(Item.class);
			// where is bound to Item first so its names resolve against item properties, and the
			// instance setBase returns is the one evaluated.
			List ans = new ArrayList();
			for (Iterator i = items.iterator(); i.hasNext();)
			{
				Object item = i.next();
				if (Boolean.TRUE.equals(where.get(item)))
					ans.add(item);
			}
			return ans.iterator();
		}
	}

	/** A table that answers the whole query itself. */
	public static class Catalog
	{
		/**
		 * Returns the query unchanged, so the test can check with assertSame that the parser hands
		 * over its own SelectExpression.
		 */
		public Object eval(SelectExpression query)
		{
			return query;
		}
	}

	public static class Store
	{
		public List getItems()
		{
			return items;
		}

		public Table getTable()
		{
			return new Table();
		}

		public Catalog getCatalog()
		{
			return new Catalog();
		}

		public String getTitle()
		{
			return "store";
		}
	}

	static List items = new ArrayList();
	static
	{
		items.add(new Item("apple", 10, 0));
		items.add(new Item("pear", 30, 2));
		items.add(new Item("fig", 25, 3));
	}

	/**
	 * Parses against Store.class and runs the query on a fresh Store, which still sees the shared
	 * items.
	 */
	private List query(String text)
		throws Exception
	{
		return (List)new QueryExpressionParser(Store.class).parseExpression(text).get(new Store());
	}

	/**
	 * Checks the row count first, then reads each row's value by column name.
	 */
	private void assertColumn(List rows, String column, Object[] values)
	{
		assertEquals(values.length, rows.size());
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], ((Row)rows.get(i)).get(column));
	}

	@Test
	public void selectsFromACollection()
		throws Exception
	{
		// pear (30) and fig (25) pass price > 20, and column 1 of row 1 is fig's price, 25.
		List rows = query("select name, price from items where price > 20");
		assertColumn(rows, "name", new Object[] {"pear", "fig"});
		assertEquals(25, ((Row)rows.get(1)).get(1));
		assertColumn(query("select name from items"), "name", new Object[] {"apple", "pear", "fig"});
	}

	@Test
	public void selectsFromTables()
		throws Exception
	{
		// apple (10) and fig (25) are under 26.
		assertColumn(query("select name from table where price < 26"), "name", new Object[] {"apple", "fig"});
		Expression select = new QueryExpressionParser(Store.class).parseExpression("select name from catalog");
		assertSame(select, select.get(new Store()));
	}

	@Test
	public void selectsAPublicFieldAndFromEarlierRows()
		throws Exception
	{
		// apple has qty 0 and is left out, while pear (2) and fig (3) are kept.
		assertColumn(query("select qty from items where qty"), "qty", new Object[] {2, 3});
		List rows = query("select name, price from items");
		// The parser is bound to List, so this names the earlier rows, and price is read from them
		// by column name.
		List again = (List)new QueryExpressionParser(List.class).parseExpression("select name from this where price > 20").get(rows);
		assertColumn(again, "name", new Object[] {"pear", "fig"});
	}

	@Test
	public void reportsParseErrors()
		throws Exception
	{
		assertParseError("name from items", "Expected 'select'");
		assertParseError("select name items", "Expected 'from'");
		assertParseError("select name from items order price", "Expected 'where' or EOF");
		// title is a String, which has none of the three methods the parser looks for on a source.
		assertParseError("select name from title", "No eval(SelectExpression), eval(Expression[],Expression) or iterator() method found on java.lang.String");
	}

	private void assertParseError(String text, String message)
		throws Exception
	{
		try
		{
			query(text);
			fail("parsed " + text);
		}
		catch (ParseException x)
		{
			// Strips the line and column prefix so only the message text is compared.
			assertEquals(message, x.getMessage().replaceFirst("^Line \\d+ col \\d+: ", ""));
		}
	}
}
