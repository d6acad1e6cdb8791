/*
 * Checks that RowHeader.create returns an array-backed header for 7 columns and a hash-map-backed
 * one from 8. It also checks that both map names to indexes and back, and that rows are read by
 * index or by column name.
 */
package za.co.obranor.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RowTest
{
	@Test
	public void readsByIndexAndName()
	{
		RowHeader header = RowHeader.create(7);
		assertTrue(header instanceof RowHeaderArray);
		for (int i = 0; i < 7; i++)
			header.setColumnIndex("c" + i, i);
		Row row = new Row(header, new Object[] {"a", "b", "c", "d", "e", "f", "g"});
		assertEquals("b", row.get(1));
		assertEquals("c", row.get("c2"));
		// A name the header does not know gives -1.
		assertEquals(-1, row.getColumnIndex("x"));
		// A row prints its values joined by a comma and a space, in column order, and the header
		// prints its names the same way.
		assertEquals("a, b, c, d, e, f, g", row.toString());
		assertEquals("c0, c1, c2, c3, c4, c5, c6", header.toString());
	}

	@Test
	public void usesAHashMapFromEightColumns()
	{
		RowHeader header = RowHeader.create(8);
		assertTrue(header instanceof RowHeaderHashMap);
		for (int i = 0; i < 8; i++)
			header.setColumnIndex("c" + i, i);
		assertEquals(5, header.getColumnIndex("c5"));
		assertEquals("c5", header.getColumnName(5));
		assertEquals(-1, header.getColumnIndex("x"));
		assertEquals("c0, c1, c2, c3, c4, c5, c6, c7", header.toString());
	}
}
