/*
 * Checks TriggerSpec.build, which joins name, table, when-clause, body, a for-each-row flag and an
 * operation into one CREATE TRIGGER IF NOT EXISTS statement.
 */
package app.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TriggerSpecTest {

    @Test
    fun buildGivesCreateTriggerSql() {
        assertEquals(
            "create trigger if not exists trim_log after insert on log when new.id > 100 for each row begin delete from log where id < new.id - 100; end;",
            TriggerSpec("trim_log", "log", "when new.id > 100", "delete from log where id < new.id - 100", true, TriggerSpec.OP_INSERT).build()
        )
        // Operation code 9 is not accepted, so build returns null.
        assertNull(TriggerSpec("t", "log", "", "select 1", false, 9).build())
        // An empty table name also makes build return null.
        assertNull(TriggerSpec("t", "", "", "select 1", false, TriggerSpec.OP_DELETE).build())
    }
}
