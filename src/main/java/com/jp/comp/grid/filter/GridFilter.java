package com.jp.comp.grid.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter conditions of a grid; rows must match all of them or, if not match-all, any.
 */
public class GridFilter {

    /**
     * Holds FilterCondition objects. With none, accept passes every row when matching all and no
     * row otherwise.
     */
    protected List conditions = new ArrayList();
    protected boolean matchAll = true;

    public List getConditions() {
        return conditions;
    }

    public void setConditions(List conditions) {
        this.conditions = conditions;
    }

    public boolean isMatchAll() {
        return matchAll;
    }

    public void setMatchAll(boolean matchAll) {
        this.matchAll = matchAll;
    }
}
