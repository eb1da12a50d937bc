/*
 * Maps annotated entity classes to SQLite tables. initEntities records each class with its table
 * name. Create SQL is built from getColumns, which walks the class and its superclasses and caches
 * the result per class. Upgrades reuse the create statements, which create only the tables that
 * are missing.
 */
package parser

import database.DbColumn
import database.DbTable
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads @DbTable and @DbColumn. A field named "_id" is the table's integer primary key. Upgrades
 * create the tables that do not exist yet.
 */
class DefaultSqlParser : SqlParser {
    /**
     * The LinkedHashMap keeps registration order, so the create statements run in the order passed
     * to initEntities.
     */
    private val entities = LinkedHashMap<Class<*>, String>()
    private val columns = ConcurrentHashMap<Class<*>, Map<String, Field>>()

    override fun initEntities(entityClasses: Array<Class<*>>) {
        entityClasses.forEach { entities[it] = getTableName(it) }
    }

    override fun getCreateSqls(): Array<String>? = entities.keys.map { createSql(it) }.toTypedArray()

    /**
     * oldVersion is not read. "IF NOT EXISTS" leaves existing tables untouched and adds only new
     * ones.
     */
    override fun getUpgradeSqls(oldVersion: Int): Array<String>? = getCreateSqls()

    /** A subclass is stored in the table of its nearest annotated class. */
    override fun getTableName(entityClass: Class<*>): String =
        generateSequence(entityClass) { it.superclass }.firstNotNullOfOrNull { it.getAnnotation(DbTable::class.java)?.tableName }
            ?: throw IllegalArgumentException("${entityClass.name} has no @DbTable")

    override fun getColumns(entityClass: Class<*>): Map<String, Field> = columns.getOrPut(entityClass) {
        val map = LinkedHashMap<String, Field>()
        var cls: Class<*>? = entityClass
        // A subclass's fields are read before its parent's. On a name clash, the first field found
        // wins, so the subclass field takes the column.
        while (cls != null && cls != Any::class.java) {
            cls.declaredFields.forEach { field ->
                val column = field.getAnnotation(DbColumn::class.java)
                // "_id" becomes a column even without @DbColumn. Other fields without the
                // annotation give null and are skipped, and an empty columnName falls back to the
                // field name.
                val name = if (field.name == ID) ID else column?.columnName?.ifEmpty { field.name }
                if (name != null && !map.containsKey(name)) {
                    field.isAccessible = true
                    map[name] = field
                }
            }
            cls = cls.superclass
        }
        map
    }

    private fun createSql(entityClass: Class<*>): String {
        val defs = getColumns(entityClass).map { (name, field) ->
            if (name == ID) "$ID INTEGER PRIMARY KEY AUTOINCREMENT" else "$name ${sqlType(field.type)}"
        }
        // For example, an `_id` long and `@DbColumn("name") title: String` give "CREATE TABLE IF
        // NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
        return "CREATE TABLE IF NOT EXISTS ${getTableName(entityClass)} (${defs.joinToString(", ")})"
    }

    /**
     * Only the listed classes get INTEGER, REAL or BLOB; every other type, including String, is
     * stored as TEXT.
     */
    private fun sqlType(type: Class<*>): String = when (type) {
        java.lang.Long.TYPE, java.lang.Long::class.java, Integer.TYPE, Integer::class.java,
        java.lang.Short.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> "INTEGER"
        java.lang.Double.TYPE, java.lang.Double::class.java, java.lang.Float.TYPE, java.lang.Float::class.java -> "REAL"
        ByteArray::class.java -> "BLOB"
        else -> "TEXT"
    }

    companion object {
        const val ID = "_id"
    }
}
