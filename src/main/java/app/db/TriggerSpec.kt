/*
 * Builds the text of an SQL "create trigger if not exists" statement from the values given at
 * construction. build returns null when name, table or body is empty, or when operation is none of
 * the three companion codes. The when clause is optional.
 */
package app.db

import android.text.TextUtils

class TriggerSpec(
    private val name: String,
    private val tableName: String,
    private val whenClause: String,
    private val body: String,
    private val after: Boolean,
    private val operation: Int
) {
    fun build(): String? {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(body)) {
            return null
        }
        val operationName = operationName(operation) ?: return null
        val builder = StringBuilder()
        builder.append("create trigger if not exists ")
        builder.append(name)
        builder.append(if (after) " after " else " before ")
        builder.append(operationName)
        // The operation text already ends in "on ", so the table follows it directly: OP_UPDATE,
        // after false and table t give "before update on t".
        builder.append(tableName)
        if (!TextUtils.isEmpty(whenClause)) {
            builder.append(" ")
            builder.append(whenClause)
        }
        builder.append(" for each row begin ")
        builder.append(body)
        // The body gets a closing semicolon here, so the caller passes it without one.
        builder.append("; end;")
        return builder.toString()
    }

    private fun operationName(value: Int): String? {
        return when (value) {
            OP_INSERT -> "insert on "
            OP_UPDATE -> "update on "
            OP_DELETE -> "delete on "
            else -> null
        }
    }

    companion object {
        const val OP_INSERT = 0
        const val OP_UPDATE = 1
        const val OP_DELETE = 2
    }
}
