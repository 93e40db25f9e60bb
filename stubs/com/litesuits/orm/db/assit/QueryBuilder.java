// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: a SELECT on one entity's table.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> entity;
    private String where;
    private Object[] whereArgs = new Object[0];
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<T> entity) {
        this.entity = entity;
    }

    public Class<T> getQueryClass() {
        return entity;
    }

    /** The condition, with a ? for each argument; the arguments are bound, never pasted in. */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        this.whereArgs = args;
        return this;
    }

    public QueryBuilder<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public QueryBuilder<T> limit(String limit) {
        this.limit = limit;
        return this;
    }

    /** Skips the first start rows and returns at most count. */
    public QueryBuilder<T> limit(int start, int count) {
        return limit(start + "," + count);
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }

    /** The clauses after "FROM table". */
    public String clauses() {
        StringBuilder sql = new StringBuilder();
        if (where != null) sql.append(" WHERE ").append(where);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }
}
