/*
 * Tests SimpleExpressionParser bound to Bean. It covers reads through getters, is-getters, public
 * fields, no-argument methods, map keys, chains and calls with literal arguments. It also covers
 * comparison, logic and arithmetic operators, writes through setters, fields, maps and chains, and
 * the messages of parse errors. The bean is pear, with parent apple.
 */
package za.co.obranor.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SimpleExpressionParserTest
{
	public static class Bean
	{
		public int count = 5;
		private String name;
		private boolean active = true;
		private int price = 10;
		private int id = 7;
		private Bean parent;
		private Map attrs = new HashMap();

		public Bean(String name, Bean parent)
		{
			this.name = name;
			this.parent = parent;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public boolean isActive()
		{
			return active;
		}

		public int getPrice()
		{
			return price;
		}

		public int getId()
		{
			return id;
		}

		public Bean getParent()
		{
			return parent;
		}

		public Map getAttrs()
		{
			return attrs;
		}

		public String shout()
		{
			return name.toUpperCase();
		}

		public int times(int n)
		{
			return price * n;
		}

		public String greet(String s)
		{
			return s + " " + name;
		}
	}

	/**
	 * JUnit builds a new test instance for each test, so the writes in one test do not reach the
	 * others.
	 */
	private Bean bean = new Bean("pear", new Bean("apple", null));

	private Expression parse(String text)
		throws ParseException
	{
		return new SimpleExpressionParser(Bean.class).parseExpression(text);
	}

	private Object eval(String text)
		throws Exception
	{
		return parse(text).get(bean);
	}

	@Test
	public void readsPropertiesFieldsMethodsMapsAndChains()
		throws Exception
	{
		// attrs.color reads the map entry under the key color.
		bean.getAttrs().put("color", "red");
		assertEquals(Boolean.TRUE, eval("active"));
		assertEquals("pear", eval("name"));
		// shout has no getter, so the name resolves to the method shout().
		assertEquals("PEAR", eval("shout"));
		assertEquals(5, eval("count"));
		assertEquals("red", eval("attrs.color"));
		assertSame(bean, eval("this"));
		assertEquals("apple", eval("parent.name"));
		// times(3) multiplies price 10 by 3, giving 30.
		assertEquals(30, eval("times(3)"));
		assertEquals("hi pear", eval("greet('hi')"));
	}

	@Test
	public void evaluatesOperators()
		throws Exception
	{
		assertEquals(Boolean.TRUE, eval("name = 'pear'"));
		assertEquals(Boolean.FALSE, eval("price != 10"));
		assertEquals(Boolean.TRUE, eval("price > 9"));
		assertEquals(Boolean.FALSE, eval("price < 10"));
		assertEquals(Boolean.TRUE, eval("price >= 10"));
		assertEquals(Boolean.FALSE, eval("price <= 9"));
		// 0 > 1 is false, so and gives false and or gives true.
		assertEquals(Boolean.FALSE, eval("active and 0 > 1"));
		assertEquals(Boolean.TRUE, eval("active or 0 > 1"));
		assertEquals(12, eval("price + 2"));
		assertEquals(8, eval("price - 2"));
		// Integer arithmetic: 10 / 3 is 3 and 10 % 3 is 1.
		assertEquals(3, eval("price / 3"));
		assertEquals(1, eval("price % 3"));
		// Dividing or taking a remainder by zero gives 0 rather than throwing.
		assertEquals(0, eval("price / 0"));
		assertEquals(0, eval("price % 0"));
		assertEquals(4, eval("2 * 3 - 1"));
	}

	@Test
	public void writesThroughSettersFieldsMapsAndChains()
		throws Exception
	{
		parse("name").set(bean, "plum");
		assertEquals("plum", bean.getName());
		parse("count").set(bean, 9);
		assertEquals(9, bean.count);
		parse("attrs.shape").set(bean, "round");
		assertEquals("round", bean.getAttrs().get("shape"));
		parse("parent.name").set(bean, "fig");
		assertEquals("fig", bean.getParent().getName());
		// id has a getter but no setter, so it reports read-only, and set leaves its value at 7
		// without throwing.
		Expression id = parse("id");
		assertTrue(id.isReadOnly());
		id.set(bean, 1);
		assertEquals(7, bean.getId());
	}

	/**
	 * The test fails if all its parses together take longer than five seconds.
	 */
	@Test(timeout = 5000)
	public void reportsParseErrors()
	{
		// A name that resolves to nothing gives a message with no line and column prefix, unlike
		// the syntax errors below it.
		assertParseError("nothing", "No property, field, get(object) or method found for 'nothing' on " + Bean.class.getName());
		assertParseError("", "Line 1 col 1: Expected expresssion");
		assertParseError("price +", "Line 1 col 8: Expected expresssion");
		assertParseError("name = 'pear", "Line 1 col 13: Expected expresssion");
		// The literal is outside the int range, so the number parse error's message is reported at
		// column 12, just past the token.
		assertParseError("99999999999", "Line 1 col 12: For input string: \"99999999999\"");
		// times takes an int, so a string argument finds no matching method.
		assertParseError("times('x')", "Method times(java.lang.String) not found on " + Bean.class.getName());
	}

	private void assertParseError(String text, String message)
	{
		try
		{
			parse(text);
			fail("parsed " + text);
		}
		catch (ParseException x)
		{
			// The whole message is compared, including any position prefix.
			assertEquals(message, x.getMessage());
		}
	}
}
