// Stand-in for oracle.toplink.publicinterface.DatabaseRow (TopLink, not on any registry):
// one row read from the database, its values by column name.
package oracle.toplink.publicinterface;

import java.util.HashMap;
import java.util.Map;

public class DatabaseRow {

    protected Map values = new HashMap();

    public Object get(String column) {
        return values.get(column);
    }

    public void put(String column, Object value) {
        values.put(column, value);
    }
}
