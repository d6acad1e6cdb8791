/*
 * Holds one record as an array of values whose names and positions come from a RowHeader passed to
 * the constructor, so values can be read or written by index or by column name.
 */
package za.co.obranor.eval;

import java.io.Serializable;

public class Row implements Serializable
{
	private RowHeader header;
	private Object data[];

	public Row(RowHeader header)
	{
		this.header = header;
		data = new Object[header.getColumnCount()];
	}

	public Row(RowHeader header, Object[] data)
	{
		this.header = header;
		// The given array is stored as is; toString reads as many entries as the header has
		// columns.
		this.data = data;
	}

	public final Object get(int index)
	{
		return data[index];
	}

	public void set(int index, Object value)
	{
		data[index] = value;
	}

	public final Object get(Object name)
	{
		// Name lookup goes through the header; with RowHeaderArray an unknown name gives -1 and
		// this access throws ArrayIndexOutOfBoundsException.
		return data[header.getColumnIndex(name)];
	}

	public void set(Object name, Object value)
	{
		data[header.getColumnIndex(name)] = value;
	}

	public int getColumnCount()
	{
		return header.getColumnCount();
	}

	public int getColumnIndex(Object name)
	{
		return header.getColumnIndex(name);
	}

	public Object getColumnName(int i)
	{
		return header.getColumnName(i);
	}

	public String toString()
	{
		int n = getColumnCount();

		if (n == 0)
		{
			return "(no columns)";
		}
		StringBuffer s = new StringBuffer();
		s.append(get(0));
		for (int i = 1; i < n; i++)
		{
			s.append(',');
			s.append(' ');
			s.append(get(i));
		}
		return s.toString();
	}

}
