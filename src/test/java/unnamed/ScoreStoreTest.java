/*
 * Checks AppUtil's score store: a missing key loads as "0", and saving a key twice adds one record
 * and then overwrites it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.obdetro.primary.AppUtil;

public class ScoreStoreTest extends Phone {

	int records() throws Exception {
		// The store is created if absent, so the count can be taken before any save.
		RecordStore store = RecordStore.openRecordStore("highscore", true);
		int count = store.getNumRecords();
		store.closeRecordStore();
		return count;
	}

	@Test
	public void aKeyIsAddedOnceThenOverwrittenAndAMissingKeyLoadsAsZero() throws Exception {
		assertEquals("0", AppUtil.loadScore("level"));
		int records = records();
		// An empty string is the success answer.
		assertEquals("", AppUtil.saveScore("level", "5"));
		assertEquals(records + 1, records());
		assertEquals("", AppUtil.saveScore("level", "7"));
		assertEquals(records + 1, records());
		assertEquals("7", AppUtil.loadScore("level"));
	}
}
