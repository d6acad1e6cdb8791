/*
 * Stores column names in an array and finds a name by linear search, suited to the few columns
 * RowHeader.create gives it.
 */
package za.co.obranor.eval;

public class RowHeaderArray extends RowHeader
{
	private Object names[];

	public RowHeaderArray(int numCols)
	{
		// Backed by a String[], so storing a non-String name through setColumnIndex throws
		// ArrayStoreException.
		names = new String[numCols];
		for (int i = names.length - 1; i >= 0; i--)
		{
			names[i] = "<name not set>";
		}
	}

	public int getColumnCount()
	{
		return names.length;
	}

	public void setColumnIndex(Object name, int index)
	{
		names[index] = name;
	}

	public int getColumnIndex(Object name)
	{
		// Searches from the end, so a duplicate name resolves to its highest index.
		for (int i = names.length - 1; i >= 0; i--)
		{
			if (names[i].equals(name))
				return i;
		}
		return -1;
	}

	public Object getColumnName(int i)
	{
		return names[i];
	}

}
