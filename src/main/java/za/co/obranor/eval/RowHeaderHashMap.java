/*
 * Records which position each named column of a row header occupies, keeping each name with its
 * Integer index in a HashMap. Finding an index by name is one hash lookup, while finding a name by
 * index scans every entry.
 */
package za.co.obranor.eval;

import java.util.HashMap;
import java.util.Iterator;

/**
* RowHeader implementation for named columns.
* The HashMap implementation can return column names
* easily, but it's also expensive to do so.
*/
public class RowHeaderHashMap extends RowHeader {
    private int numCols;
    private HashMap map;

    /**
     * Initial capacity steps with the column count: 8 columns gives 17, 15 gives 31, 25 gives 117.
     */
    public RowHeaderHashMap(int numCols) {
	this.numCols = numCols;
	int mapSize;
	if ( numCols <= 10 ) {
	    mapSize = 17;
	}
	else if ( numCols <= 20 ) {
	    mapSize = 31;
	}
	else {
	    mapSize = 117;
	}
	map = new HashMap(mapSize);
    }

    public int getColumnCount() {
	return numCols;
    }

    public void setColumnIndex(Object name, int index) {
	// A repeated name replaces its earlier index.
	map.put(name, new Integer(index));
    }

    public int getColumnIndex(Object name) {
	Integer found = (Integer)map.get(name);
	if ( found == null ) {
	    return -1;
	}
	return found.intValue();
    }

    public Object getColumnName(int index) {
	Iterator keys = map.keySet().iterator();
	while ( keys.hasNext() ) {
	    Object name = keys.next();
	    Integer value = (Integer)map.get(name);
	    if ( value == index ) {
		return name;
	    }
	}
	throw new IllegalArgumentException("Invalid column index: " + index);
    }
}
