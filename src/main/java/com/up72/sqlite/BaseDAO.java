/*
 * Maps an annotated entity class to one SQLite table by reflection. The constructor sorts the
 * class's fields into columns, the ID column, foreign-key columns and finder fields. getDatabase
 * shares one open connection per database file and creates the table on each DAO instance's first
 * use. saveOrUpdate writes related objects first, then inserts or updates by ID. listBySql
 * rebuilds entities from a cursor, loading related objects through fresh DAOs for their classes
 * and giving finder fields lazy loaders. list and delete build WHERE clauses from a sample's
 * non-null fields, and the list forms of save and delete wrap their work in one transaction.
 */
package com.up72.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.up72.sqlite.annotation.Finder;
import com.up72.sqlite.annotation.Foreign;
import com.up72.sqlite.annotation.ID;
import com.up72.sqlite.annotation.Table;
import com.up72.sqlite.table.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据访问者基类, 以匿名子类创建: new BaseDAO&lt;News&gt;(context, "test.db") {}
 * <br/>
 * 表名取 @Table 的 name, 否则为类名; @ID、@Column、@Foreign 字段为列, @Finder 字段为延迟加载的关联数据;
 * 表在第一次使用时创建
 *
 * @param <M> Entity的类型
 */
public abstract class BaseDAO<M> implements IDAO<M> {

    private static final String TAG = "BaseDAO";

    /** 已打开的数据库, 以文件路径为键, 同一数据库的 DAO 共用一个连接 */
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();

    protected Context context;
    protected String dbName;
    protected Class<M> clazz;
    protected String tableName;
    /** 所有列(含ID列) */
    protected List<Column> columns = new ArrayList<>();
    protected Column idColumn;
    protected boolean autoIncrement;
    /** 外键列及其关联类型 */
    protected Map<Column, Class<?>> foreigns = new HashMap<>();
    /**
     * Finder fields are never columns; each one gets a FinderLazyLoader after a row is read.
     */
    protected List<Field> finders = new ArrayList<>();

    /** 查询时是否加载外键关联对象 */
    private boolean recursion = true;
    /** 保存时是否先保存外键关联对象 */
    private boolean generateRecursion = true;
    /**
     * Set after the first getDatabase call, so each DAO instance checks for its table only once.
     */
    private boolean tableChecked;

    public BaseDAO(Context context, String dbName) {
        this(context, dbName, null);
    }

    @SuppressWarnings("unchecked")
    public BaseDAO(Context context, String dbName, Class<M> clazz) {
        this.context = context;
        this.dbName = dbName;
        // Without an explicit class, the entity type is read from the subclass's type argument,
        // which must be a concrete class such as News rather than a type variable.
        this.clazz = clazz != null ? clazz
                : (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Table table = this.clazz.getAnnotation(Table.class);
        tableName = table == null || table.name().length() == 0 ? this.clazz.getSimpleName() : table.name();
        for (Field field : fields(this.clazz)) {
            Foreign foreign = field.getAnnotation(Foreign.class);
            // Finder takes precedence over Foreign, and Foreign over ID and Column, so a field
            // annotated with both Foreign and ID becomes a foreign column and not the ID.
            if (field.isAnnotationPresent(Finder.class)) {
                field.setAccessible(true);
                finders.add(field);
            } else if (foreign != null) {
                // The third argument is the related class's field whose column name equals
                // foreign.foreign(); findField throws when there is none, which fails
                // construction.
                Column column = new Column(field, columnName(field), findField(field.getType(), foreign.foreign()));
                columns.add(column);
                foreigns.put(column, field.getType());
            } else if (field.isAnnotationPresent(ID.class)
                    || field.isAnnotationPresent(com.up72.sqlite.annotation.Column.class)) {
                Column column = new Column(field, columnName(field), null);
                columns.add(column);
                if (field.isAnnotationPresent(ID.class)) {
                    idColumn = column;
                    // AUTOINCREMENT applies only to INTEGER ID columns; with several ID fields,
                    // the last one found wins.
                    autoIncrement = field.getAnnotation(ID.class).autoIncrement()
                            && column.getColumnType() == Column.ColumnType.INTEGER;
                }
            }
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so inherited fields are columns
        // too, with subclass fields first.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        com.up72.sqlite.annotation.Column column = field.getAnnotation(com.up72.sqlite.annotation.Column.class);
        Foreign foreign = field.getAnnotation(Foreign.class);
        // A non-empty Column name wins, then a non-empty Foreign column, then the field name.
        if (column != null && column.name().length() > 0) {
            return column.name();
        }
        return foreign != null && foreign.column().length() > 0 ? foreign.column() : field.getName();
    }

    /** 关联类型中列名为 name 的字段 */
    private static Field findField(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (name.equals(columnName(field))) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no column " + name);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    public String getTableName() {
        return tableName;
    }

    public void setRecursion(boolean recursion) {
        this.recursion = recursion;
    }

    public void setGenerateRecursion(boolean generateRecursion) {
        this.generateRecursion = generateRecursion;
    }

    /**
     * 打开数据库, 第一次使用时建表
     */
    protected SQLiteDatabase getDatabase() {
        SQLiteDatabase db;
        // Keyed by full file path, so all DAOs on the same database, including those made by
        // dao(), share one connection; a closed connection is reopened.
        synchronized (DATABASES) {
            String path = context.getDatabasePath(dbName).getPath();
            db = DATABASES.get(path);
            if (db == null || !db.isOpen()) {
                db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                DATABASES.put(path, db);
            }
        }
        // Table creation runs outside the lock; because tableChecked is per instance, each new DAO
        // repeats the existence query once.
        if (!tableChecked) {
            createTable(db);
            tableChecked = true;
        }
        return db;
    }

    private void createTable(SQLiteDatabase db) {
        // An existing table is left untouched, so columns added to the class later are not added
        // to it.
        if (DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName}) > 0) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(tableName)).append(" (");
        for (Column column : columns) {
            // The first column gets no leading comma; comparing by identity with columns.get(0)
            // works because each Column object appears in the list once.
            sql.append(column == columns.get(0) ? "" : ", ").append(quote(column.getName())).append(' ')
                    .append(column.getColumnType());
            if (column == idColumn) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            com.up72.sqlite.annotation.Column c = column.getField().getAnnotation(com.up72.sqlite.annotation.Column.class);
            if (c != null) {
                sql.append(c.isNotNull() ? " NOT NULL" : "").append(c.isUnique() ? " UNIQUE" : "");
                if (c.defaultValue().length() > 0) {
                    // The default value is written as an escaped SQL string literal, while the
                    // check expression is inserted as written.
                    sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(c.defaultValue()));
                }
                if (c.check().length() > 0) {
                    sql.append(" CHECK (").append(c.check()).append(')');
                }
            }
        }
        db.execSQL(sql.append(')').toString());
        Table table = clazz.getAnnotation(Table.class);
        // The extra statement runs only when the table was just created.
        if (table != null && table.execAfterTableCreated().length() > 0) {
            db.execSQL(table.execAfterTableCreated());
        }
    }

    @SuppressWarnings("unchecked")
    private BaseDAO<Object> dao(Class<?> clazz) {
        // Each call builds a new DAO for the related class on the same database and passes on both
        // recursion flags, so nested related objects are handled the same way.
        BaseDAO<Object> dao = new BaseDAO<Object>(context, dbName, (Class<Object>) clazz) {
        };
        dao.setRecursion(recursion);
        dao.setGenerateRecursion(generateRecursion);
        return dao;
    }

    private Object idValue(M model) {
        Object id = idColumn == null ? null : idColumn.getConditionValue(model);
        // An ID that is null or whose text is 0 counts as absent, so an entity with id 0 is
        // inserted as new.
        return id == null || "0".equals(id.toString()) ? null : id;
    }

    @Override
    public boolean saveOrUpdate(M model) {
        try {
            SQLiteDatabase db = getDatabase();
            // Related objects are saved first, so any IDs assigned to them are already set when
            // this row's values are read below; a failure there stops this save.
            if (generateRecursion) {
                for (Map.Entry<Column, Class<?>> entry : foreigns.entrySet()) {
                    Object foreign = entry.getKey().getField().get(model);
                    if (foreign != null && !dao(entry.getValue()).saveOrUpdate(foreign)) {
                        return false;
                    }
                }
            }
            Object id = idValue(model);
            // The row exists only if the ID is present and a row with that ID is found; otherwise
            // an INSERT follows, even when an ID is given.
            boolean exists = id != null && DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + quote(tableName)
                    + " WHERE " + quote(idColumn.getName()) + " = ?", new String[]{id.toString()}) > 0;
            List<Object> values = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            for (Column column : columns) {
                Object value = column.getColumnValue(model);
                // Updates write every column except the ID, null values included; inserts skip
                // null values and write the ID only when it is present.
                if (exists ? column != idColumn : value != null && (column != idColumn || id != null)) {
                    names.append(names.length() == 0 ? "" : ", ").append(quote(column.getName()))
                            .append(exists ? " = ?" : "");
                    values.add(value);
                }
            }
            String sql;
            if (exists) {
                values.add(id);
                sql = "UPDATE " + quote(tableName) + " SET " + names + " WHERE " + quote(idColumn.getName()) + " = ?";
            } else if (values.isEmpty()) {
                // With no values to write, DEFAULT VALUES still inserts a row.
                sql = "INSERT INTO " + quote(tableName) + " DEFAULT VALUES";
            } else {
                // new char[n - 1] holds n - 1 NUL characters, each replaced by "?, ", so three
                // values give "?, ?, ?".
                sql = "INSERT INTO " + quote(tableName) + " (" + names + ") VALUES ("
                        + new String(new char[values.size() - 1]).replace("\0", "?, ") + "?)";
            }
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
                }
                if (exists) {
                    statement.executeUpdateDelete();
                } else {
                    long rowId = statement.executeInsert();
                    // The new row id is written back to the model only for an auto-increment ID
                    // that was absent, so the caller's object then carries its ID.
                    if (autoIncrement && id == null) {
                        idColumn.setFieldValue(model, idColumn.parseValue(String.valueOf(rowId)));
                    }
                }
            } finally {
                statement.close();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveOrUpdate " + tableName + ": " + e);
            return false;
        }
    }

    /**
     * 在一个事务中保存, 有一条失败时全部撤销
     */
    @Override
    public boolean saveOrUpdate(List<M> modelList) {
        SQLiteDatabase db = getDatabase();
        // Related DAOs share this connection, so their writes join the transaction, and returning
        // before setTransactionSuccessful makes endTransaction roll everything back. An empty list
        // commits nothing and returns true.
        db.beginTransaction();
        try {
            for (M model : modelList) {
                if (!saveOrUpdate(model)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 有ID时按ID删除, 否则按样条的非空字段删除
     */
    @Override
    public boolean delete(M model) {
        try {
            List<String> args = new ArrayList<>();
            Object id = idValue(model);
            // With an ID, the row is deleted by ID alone; otherwise a model with no non-null,
            // queryable fields gives no WHERE clause and deletes every row.
            String where = id == null ? where(model, args) : " WHERE " + quote(idColumn.getName()) + " = ?";
            if (id != null) {
                args.add(id.toString());
            }
            getDatabase().execSQL("DELETE FROM " + quote(tableName) + where, args.toArray());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "delete " + tableName + ": " + e);
            return false;
        }
    }

    @Override
    public boolean delete(List<M> modelList) {
        // Same transaction rule as the list save: the first failed delete undoes all earlier ones.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (M model : modelList) {
                if (!delete(model)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** 样条的非空字段组成的条件 */
    private String where(M model, List<String> args) {
        StringBuilder where = new StringBuilder();
        for (Column column : columns) {
            com.up72.sqlite.annotation.Column c = column.getField().getAnnotation(com.up72.sqlite.annotation.Column.class);
            Object value = column.getConditionValue(model);
            // Columns whose annotation sets ignoreQuery are left out; a float 0.1f is bound as
            // 0.10000000149011612, the text of its double value.
            if (value != null && (c == null || !c.ignoreQuery())) {
                where.append(where.length() == 0 ? " WHERE " : " AND ").append(quote(column.getName())).append(" = ?");
                // float 列按存入时的 double 值比较
                args.add(value instanceof Float ? String.valueOf(((Float) value).doubleValue()) : value.toString());
            }
        }
        return where.toString();
    }

    @Override
    public M query(M model) {
        List<M> list = list(model);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public M queryBySql(String sql, String... params) {
        List<M> list = listBySql(sql, params);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<M> list(M model) {
        List<String> args = new ArrayList<>();
        String where = where(model, args);
        // A sample with every field null lists the whole table.
        return listBySql("SELECT * FROM " + quote(tableName) + where, args.toArray(new String[args.size()]));
    }

    @Override
    public List<M> listBySql(String sql, String... params) {
        List<M> list = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql, params);
        try {
            // The entity needs a no-argument constructor of any visibility; setAccessible allows a
            // private one.
            Constructor<M> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                M model = constructor.newInstance();
                for (Column column : columns) {
                    int index = cursor.getColumnIndex(column.getName());
                    // Columns missing from the result, as with a narrower SELECT, leave the field
                    // at its default.
                    if (index < 0) {
                        continue;
                    }
                    Object value = column.readValue(cursor, index);
                    Class<?> foreign = foreigns.get(column);
                    if (foreign == null) {
                        column.setFieldValue(model, value);
                    } else if (recursion && value != null) {
                        BaseDAO<Object> dao = dao(foreign);
                        column.setFieldValue(model, dao.queryBySql("SELECT * FROM " + quote(dao.tableName)
                                + " WHERE " + quote(column.getField().getAnnotation(Foreign.class).foreign()) + " = ?",
                                String.valueOf(cursor.getString(index))));
                    }
                }
                for (Field field : finders) {
                    Finder finder = field.getAnnotation(Finder.class);
                    Object value = null;
                    for (Column column : columns) {
                        // The finder's key is read from the already-filled column named
                        // finder.column(); if no column matches, the loader gets null.
                        if (column.getName().equals(finder.column())) {
                            value = column.getColumnValue(model);
                        }
                    }
                    // The finder field's declared type must be generic, and its first type
                    // argument names the related class.
                    Class<?> target = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    field.set(model, new FinderLazyLoader<>(dao(target), finder.targetColumn(), value));
                }
                list.add(model);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 开始事务, 与 endTransaction 成对调用
     */
    public void beginTransaction() {
        // All DAOs on the same database share this connection, so their writes made before
        // endTransaction join this transaction.
        getDatabase().beginTransaction();
    }

    /**
     * 提交并结束事务
     */
    public void endTransaction() {
        SQLiteDatabase db = getDatabase();
        // Always marks the transaction successful before ending it, so each begin and end pair
        // commits whatever was done in between.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
