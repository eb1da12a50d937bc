/*
 * Stores message read states through the generated DAO on a database file. It then reads them back
 * through a second session on the same helper, so the check covers what reached the database and
 * not one session's identity cache.
 */
package com.rm.store.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rm.store.message.model.entity.MessageStatusEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageStatusEntityDaoTest {

    @Test
    public void readStatusIsStoredByMessageIdAndSurvivesANewSession() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "store_message.db");
        MessageStatusEntityDao dao = new DaoMaster(helper.getWritableDb()).newSession().getMessageStatusEntityDao();
        dao.insertOrReplace(new MessageStatusEntity("m1", 0));
        dao.insertOrReplace(new MessageStatusEntity("m2", 0));
        // Inserting m1 again replaces its row by key, so m1 ends with status 1 and only m2 keeps
        // status 0.
        dao.insertOrReplace(new MessageStatusEntity("m1", 1));

        MessageStatusEntityDao fresh = new DaoMaster(helper.getWritableDb()).newSession().getMessageStatusEntityDao();
        assertEquals(1, fresh.load("m1").getStatus());
        assertEquals(1, fresh.queryBuilder()
                .where(MessageStatusEntityDao.Properties.statusProperty.eq(0)).count());
        // Loading a key that was never stored gives null instead of an entity.
        assertNull(fresh.load("m3"));
    }
}
