package parser

import java.lang.reflect.Field

/** Turns entity classes into tables: their create and upgrade SQL and their column fields. */
interface SqlParser {
    fun initEntities(entityClasses: Array<Class<*>>)

    fun getCreateSqls(): Array<String>?

    fun getUpgradeSqls(oldVersion: Int): Array<String>?

    fun getTableName(entityClass: Class<*>): String

    /** Column name to field, "_id" first when the class has one. */
    fun getColumns(entityClass: Class<*>): Map<String, Field>
}
