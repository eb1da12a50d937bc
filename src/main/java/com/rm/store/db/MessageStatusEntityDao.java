/*
 * Maps MessageStatusEntity objects to a two-column SQLite table, with a text ID primary key and an
 * integer STATUS, as a greenDAO AbstractDao keyed by String. The base class drives it: bindValues
 * writes an entity into a prepared statement, and readKey and readEntity turn cursor rows back
 * into keys and entities. getKey and hasKey tell the base class which row an entity belongs to.
 * Column order is ID then STATUS. It must agree across Properties, CREATE TABLE, bind indexes 1
 * and 2, and cursor offsets 0 and 1.
 */
package com.rm.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rm.store.message.model.entity.MessageStatusEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_STATUS_ENTITY".
*/
public class MessageStatusEntityDao extends AbstractDao<MessageStatusEntity, String> {

    public static final String TABLENAME = "MESSAGE_STATUS_ENTITY";

    /**
     * Properties of entity MessageStatusEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match column positions; ID is the only primary-key property.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "ID");
        public final static Property statusProperty = new Property(1, int.class, "status", false, "STATUS");
    }


    public MessageStatusEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MessageStatusEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips creation of an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_STATUS_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL );"); // 1: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_STATUS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageStatusEntity entity) {
        // Clearing matters because the id is bound only when non-null; a reused statement would
        // otherwise keep the previous entity's id.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // STATUS is NOT NULL and comes from an int, so it is always bound.
        stmt.bindLong(2, entity.getStatus());
    }

    /**
     * Same binding for the Android SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageStatusEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the reader also works when
        // they sit inside a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MessageStatusEntity readEntity(Cursor cursor, int offset) {
        MessageStatusEntity entity = new MessageStatusEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageStatusEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MessageStatusEntity entity, long rowId) {
        // The key is the entity's own text id, so the insert's rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(MessageStatusEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageStatusEntity entity) {
        // Any non-null id counts as a key, even an empty one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
