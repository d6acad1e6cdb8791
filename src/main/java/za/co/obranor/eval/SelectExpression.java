/*
 * Evaluates a select/from/where query against the object the from expression yields. setBase must
 * run before get: it binds from and uses reflection to pick how the resulting table is queried,
 * preferring eval(SelectExpression), then eval(Expression[], Expression), then iterator(). get
 * either hands the whole query to the table or walks the returned Iterator. In the second case it
 * binds select and where to the first item's class and collects one Row per kept item into an
 * ArrayList.
 */
package za.co.obranor.eval;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
* Query expression.
*/
public class SelectExpression extends Expression {
    protected Expression[] select;
    protected Expression from;
    protected Expression where;
    protected Method fromMethod;
    /**
     * Zero until setBase succeeds; otherwise one of SELECTEXP, SELECT_WHERE or ITERATOR.
     */
    protected int fromMethodType;
    protected static final int SELECTEXP = 1;
    protected static final int SELECT_WHERE = 2;
    protected static final int ITERATOR = 3;

    protected static final Class[] EVAL_SELECTEXP_ARGS = {
	SelectExpression.class};
    protected static final Class[] EVAL_SELECT_WHERE_ARGS = {
	Expression[].class,
	Expression.class};

    /** Create a select expression. */
    public SelectExpression(Expression[] select, Expression from, Expression where) {
	this.select = select;
	this.from = from;
	this.where = where;
    }

    /** Get the expressions to be selected. */
    public Expression[] getSelect() {
	return select;
    }

    /** Get the expression to get data from. */
    public Expression getFrom() {
	return from;
    }

    /** Get the where expression. */
    public Expression getWhere() {
	return where;
    }

    public Expression setBase(Class base) throws ParseException {
	from = from.setBase(base);
	Class c = from.getType();
	try {
	    fromMethod = c.getMethod("eval", EVAL_SELECTEXP_ARGS);
	    // Only this first form is checked for a non-void result; the other two must return an
	    // Iterator instead.
	    if ( fromMethod.getReturnType() == Void.TYPE ) {
		throw new ParseException("Method '" + fromMethod + "' does " +
					 "not return anything");
	    }
	    fromMethodType = SELECTEXP;
	}
	catch ( NoSuchMethodException ex ) {
	    try {
		fromMethod = c.getMethod("eval", EVAL_SELECT_WHERE_ARGS);
		fromMethodType = SELECT_WHERE;
	    }
	    catch ( NoSuchMethodException ex1 ) {
		try {
		    fromMethod = c.getMethod("iterator", null);
		    fromMethodType = ITERATOR;
		}
		catch ( NoSuchMethodException ex2 ) {
		    throw new ParseException("No eval(SelectExpression), eval(Expression[],Expression) or iterator() method found on " + c.getName());
		}
	    }
	    Class rt = fromMethod.getReturnType();
	    if ( rt == null ||
		 !Iterator.class.isAssignableFrom(rt) ) {
		throw new ParseException("Method '" + fromMethod + "' does " +
					 "not return an Iterator");
	    }
	}
	return this;
    }

    public Object get(Object o) throws Exception {
	if ( fromMethodType == 0 ) {
	    throw new ParseException("Expression base has not been set");
	}
	Object table = from.get(o);
	if ( fromMethodType == SELECTEXP ) {
	    // The table receives this whole query, and its return value is passed back unchanged, with
	    // no rows built here.
	    return fromMethod.invoke(table, this);
	}
	else {
	    ArrayList ans = new ArrayList();
	    if ( fromMethodType == SELECT_WHERE ) {
		// Here the table gets the select and where expressions itself, so every item its iterator
		// yields becomes a row without local filtering.
		Iterator i = (Iterator)fromMethod.invoke(table,
							 new Object[] {select, where});
		if ( i.hasNext() ) {
		    Object data = i.next();
		    // One header, built from the first item's class, is shared by every row; later items
		    // are assumed to suit expressions bound to that class, and an empty iterator gives an
		    // empty list.
		    RowHeader header = createRowHeader(data.getClass());
		    while ( true ) {
			ans.add(createRow(header, data));
			if ( !i.hasNext() ) {
			    break;
			}
			data = i.next();
		    }
		}
	    }
	    else {
		Iterator i = (Iterator)fromMethod.invoke(table, null);
		if ( i.hasNext() ) {
		    Object data = i.next();
		    Class c = data.getClass();
		    // where is rebound to the first item's class on each call, replacing the field.
		    if ( where != null ) {
			where = where.setBase(c);
		    }
		    RowHeader header = createRowHeader(c);
		    if ( where == null ) {
			while ( true ) {
			    ans.add(createRow(header, data));
			    if ( !i.hasNext() ) {
				break;
			    }
			    data = i.next();
			}
		    }
		    else {
			while ( true ) {
			    if ( isWhereTrue(data) ) {
				ans.add(createRow(header, data));
			    }
			    if ( !i.hasNext() ) {
				break;
			    }
			    data = i.next();
			}
		    }
		}
	    }
	    return ans;
	}
    }

    public Class getType() {
	return Object.class;
    }

    public String getName() {
	return "select";
    }

    public boolean isWhereTrue(Object data) throws Exception {
	Object keep = where.get(data);
	if ( keep == null ) {
	    return false;
	}
	if ( keep instanceof Boolean ) {
	    return ((Boolean)keep).booleanValue();
	}
	// Numbers count as true when their intValue is nonzero, so 0.5 truncates to 0 and is false;
	// any other type is false.
	if ( keep instanceof Number ) {
	    return ((Number)keep).intValue() != 0;
	}
	return false;
    }

    public RowHeader createRowHeader(Class c) throws ParseException {
	// Set the base for the select expressions
	setSelectBase(c);
	int n = select.length;
	RowHeader h = RowHeader.create(n);
	for ( int i = 0; i < n; i++ ) {
	    // Columns are named by each select expression's getName and numbered by position.
	    h.setColumnIndex(select[i].getName(), i);
	}
	return h;
    }

    public void setSelectBase(Class sb) throws ParseException {
	int n = select.length;
	for ( int i = 0; i < n; i++ ) {
	    // Replaces array elements in place, so the array returned by getSelect sees the bound
	    // expressions.
	    select[i] = select[i].setBase(sb);
	}
    }

    public Row createRow(RowHeader header, Object o) throws Exception {
	return new Row(header, evalSelect(o));
    }

    public Object[] evalSelect(Object o) throws Exception {
	int n = select.length;
	Object[] data = new Object[n];
	for ( int i = 0; i < n; i++ ) {
	    data[i] = select[i].get(o);
	}
	return data;
    }

    public String toString() {
	StringBuffer s = new StringBuffer();
	s.append("select ");
	int n = select.length;
	for ( int i = 0; i < n; i++ ) {
	    if ( i > 0 ) {
		s.append(',');
		s.append(' ');
	    }
	    s.append(select[i]);
	}
	s.append('\n');
	s.append("from ");
	s.append(from);
	if ( where != null ) {
	    s.append("\nwhere ");
	    s.append(where);
	}
	return s.toString();
    }
}
