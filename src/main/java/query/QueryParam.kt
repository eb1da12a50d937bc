package query

/** The parts of a SELECT on one entity's table; null parts are left out. */
class QueryParam(
    val selection: String? = null,
    val selectionArgs: Array<String>? = null,
    val orderBy: String? = null,
    val limit: String? = null
)
