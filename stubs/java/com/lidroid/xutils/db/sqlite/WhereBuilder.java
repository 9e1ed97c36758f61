// Stand-in for xUtils 2 WhereBuilder (com.lidroid.xutils): one "column op ?" condition with its value.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    public final String clause;
    public final String[] args;

    private WhereBuilder(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column + " " + op + " ?", new String[]{String.valueOf(value)});
    }
}
