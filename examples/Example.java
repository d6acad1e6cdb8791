/*
 * Builds a shop holding three fruits, parses a query against the Shop class, runs it on that shop
 * and prints each resulting row. The query is the first command-line argument, or a default when
 * none is given. A ParseException prints only its message, while any other exception leaves main.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import za.co.obranor.eval.ParseException;
import za.co.obranor.eval.QueryExpressionParser;

/**
 * Runs the query given as its argument over a few fruits and prints each row.
 */
public class Example
{
	public static class Fruit
	{
		private String name;
		private int price;

		public Fruit(String name, int price)
		{
			this.name = name;
			this.price = price;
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

	public static class Shop
	{
		private List fruits = new ArrayList();

		public List getFruits()
		{
			return fruits;
		}
	}

	public static void main(String[] args)
		throws Exception
	{
		// With the default query, only pear (30) and fig (25) pass price > 20; apple (12) is
		// dropped.
		String query = args.length > 0 ? args[0] : "select name, price from fruits where price > 20";
		Shop shop = new Shop();
		shop.getFruits().add(new Fruit("apple", 12));
		shop.getFruits().add(new Fruit("pear", 30));
		shop.getFruits().add(new Fruit("fig", 25));
		try
		{
			// The parser is bound to Shop.class so the query's names resolve against Shop, then
			// get runs it on this instance and the result is cast to a List of rows.
			List rows = (List)new QueryExpressionParser(Shop.class).parseExpression(query).get(shop);
			for (Iterator i = rows.iterator(); i.hasNext();)
				System.out.println(i.next());
		}
		catch (ParseException x)
		{
			System.out.println(x.getMessage());
		}
	}
}
