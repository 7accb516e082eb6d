// Stand-in for LitePal's ClusterQuery: the where/order/limit/offset chain that DataSupport.where and
// DataSupport.order start, run as one SQLite query by find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String[] conditions;
    String orderBy;
    int limit = -1, offset;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy, limit < 0 ? null : offset + "," + limit);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.query(modelClass, conditions, null, null).size();
    }
}
