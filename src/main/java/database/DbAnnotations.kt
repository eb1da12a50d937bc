package database

/** Marks an entity class stored by TapDatabase, with its table name. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbTable(val tableName: String)

/** Marks a stored field; the column is named after the field unless a name is given. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbColumn(val columnName: String = "")
