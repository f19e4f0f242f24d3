/*
 * Runs a paged SQLite query together with a total row count that uses the same filter.
 */
package com.zentetra.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class QueryHelper {

    /**
     * Joins the clauses with AND, so ["a = ?", "b = ?"] gives "a = ? AND b = ?"; a null or empty
     * list gives "".
     */
    protected static String buildWhereClause(ArrayList whereClauses) {
        String whereClause = "";

        if (whereClauses == null) {
            return whereClause;
        }

        int length = whereClauses.size() - 1;
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index <= length; index++) {
            builder.append((String) whereClauses.get(index));
            if (length != index) {
                builder.append(" AND ");
            }
        }

        return builder.toString();
    }

    /**
     * Returns {Integer row count, Cursor}, and the caller must close the cursor. The arguments
     * must match the ? placeholders across all the joined clauses, in order.
     */
    public static Object[] queryPage(SQLiteDatabase database
            , String table
            , String[] columns
            , ArrayList whereClauses
            , ArrayList whereArgs
            , int offset
            , int limit) {
        Object[] obj = new Object[]{0, null};

        // 获得条件语句
        String whereClause = buildWhereClause(whereClauses);
        // A null argument list stays null.
        String[] tempWhereArgs = RegionMaps.toStringArray(whereArgs);

        // 获得总数
        Cursor countCursor = database.query(table
                , new String[]{"COUNT(*)"}
                , whereClause
                , tempWhereArgs
                , null
                , null
                , null
        );
        countCursor.moveToFirst();
        obj[0] = countCursor.getInt(0);
        countCursor.close();

        // 查询
        obj[1] = database.query(table
                , columns
                , whereClause
                , tempWhereArgs
                , null
                , null
                , null
                , String.format("%d,%d", offset, limit)
        );

        return obj;
    }
}
