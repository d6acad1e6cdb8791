/*
 * Maps column names to positions for Row.
 */
package za.co.obranor.eval;

import java.io.Serializable;

public abstract class RowHeader implements Serializable
{
	public static RowHeader create(int numCols)
	{
		// Up to 7 columns use the linear-search array header; 8 or more use the hash-map variant.
		if (numCols <= 7)
			return new RowHeaderArray(numCols);
		return new RowHeaderHashMap(numCols);
	}

	public abstract int getColumnCount();

	public abstract void setColumnIndex(Object name, int index);

	public abstract int getColumnIndex(Object name);

	public abstract Object getColumnName(int i);

	public String toString()
	{
		// Lists the column names in order, e.g. id, name, age.
		int n = getColumnCount();

		if (n == 0)
		{
			return "(no columns)";
		}
		StringBuffer s = new StringBuffer();
		s.append(getColumnName(0));
		for (int i = 1; i < n; i++)
		{
			s.append(',');
			s.append(' ');
			s.append(getColumnName(i));
		}
		return s.toString();
	}
}
